/*
 * Shows one onboarding page chosen by a position. newInstance stores the position in the arguments
 * bundle, onCreate reads it back, and onCreateView takes the picture, text and button label from
 * three parallel arrays at that index. onAttach requires the host activity to implement
 * OnFragmentInteractionListener, and the join button reports the page's position to it until
 * onDetach clears the reference.
 */
package com.briribex.android.noteledge.screen.onboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;

/**
 * One of the first three onboarding pages: a picture, a line of text and a join button. The host
 * activity is told the page's position when join is tapped.
 */
public class OnBoardFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    /**
     * Parallel arrays indexed by position, so position must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in onCreateView. Page 0's button reads join now, pages 1 and
     * 2 get started.
     */
    private static final int[] IMAGES = {R.drawable.onboarding_p1, R.drawable.onboarding_p2, R.drawable.onboarding_p3};
    private static final int[] TEXTS = {R.string.on_board_page1_description, R.string.on_board_page2_description, R.string.on_board_page3_description};
    private static final int[] BUTTONS = {R.string.on_board_join_now, R.string.on_board_get_started, R.string.on_board_get_started};

    @BindView(R.id.on_board_fragment_image)
    protected ImageView mImageView;
    @BindView(R.id.on_board_fragment_text)
    protected TextView mTextView;
    @BindView(R.id.on_board_fragment_join)
    protected Button mButtons;

    private int position;
    private OnFragmentInteractionListener mListener;

    /**
     * The framework rebuilds fragments through this constructor, so the position travels in the
     * arguments bundle, which survives recreation, rather than as a parameter.
     */
    public OnBoardFragment() {
        // Required empty public constructor
    }

    public static OnBoardFragment newInstance(int position) {
        OnBoardFragment fragment = new OnBoardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0 and the first page is shown.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_board, container, false);
        // Binds the annotated fields to this view; it must run before the setters below use them.
        ButterKnife.bind(this, view);
        mImageView.setImageResource(IMAGES[position]);
        mTextView.setText(TEXTS[position]);
        mButtons.setText(BUTTONS[position]);
        return view;
    }

    @OnClick(R.id.on_board_fragment_join)
    protected void joinNow() {
        // The listener is null once detached, so a click that arrives later is dropped.
        if (mListener != null) {
            mListener.joinNow(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host without the listener fails on attach rather than at the first join tap.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void joinNow(int position);
    }
}
