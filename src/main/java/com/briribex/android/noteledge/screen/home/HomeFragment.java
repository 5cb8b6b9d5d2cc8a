/*
 * Shows the home screen as a vertical staggered grid of cards that the user can reorder by
 * long-press dragging, plus a button that creates a note. The presenter comes from Koin in the
 * constructor and is attached in onCreateView. It then drives the screen: each setup*Card call
 * builds one card view, routes its clicks back to the presenter and returns the card class's
 * simple name. setupRecyclerView then receives a list of those names, and the adapter maps each
 * name to its single card instance. Navigation requests from the presenter go to the host Activity
 * through OnFragmentInteractionListener, or open a store intent or an in-app web view. onDestroy
 * releases the drag machinery and the adapter chain before telling the presenter.
 */
package com.briribex.android.noteledge.screen.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.HomeContract;
import com.briribex.android.noteledge.screen.home.cardview.WelcomeCard;
import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter;
import com.briribex.android.noteledge.utils.utilities.SpacesItemDecoration;
import com.briribex.kdan_others_library_for_android.card.ADPromoteCard;
import com.briribex.kdan_others_library_for_android.card.AccountInfoCard;
import com.briribex.kdan_others_library_for_android.card.CreativeStorePromoteCard;
import com.briribex.kdan_others_library_for_android.card.CreativeStoreRemoteCard;
import com.briribex.kdan_others_library_for_android.card.PdfReaderPromoteCard;
import com.briribex.kdan_others_library_for_android.model.CreativeStoreRemoteData;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;

import java.util.Collections;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class HomeFragment extends Fragment implements HomeContract.HomeView {
    /**
     * Set in onAttach and cleared in onDetach, so every method that forwards to it may run only
     * while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerViewDragDropManager recyclerViewDragDropManager;
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Resolved once in the constructor and kept for the fragment's lifetime.
     */
    HomePresenter homePresenter;

    @BindView(R.id.home_toolbar) protected Toolbar toolbar;
    @BindView(R.id.home_cards) protected RecyclerView recyclerView;

    /**
     * Each card field holds one view instance, and the adapter adds that same instance into
     * whichever holder binds its name.
     */
    private WelcomeCard welcomeCard;
    private AccountInfoCard accountInfoCard;
    private CreativeStoreRemoteCard creativeStoreRemoteCard;
    private CreativeStorePromoteCard creativeStorePromoteCard;
    private PdfReaderPromoteCard pdfReaderPromoteCard;
    private ADPromoteCard adPromoteCard;

    public HomeFragment() {
        homePresenter = KoinJavaComponent.get(HomePresenter.class);
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // Attached after view binding so that presenter callbacks can already use toolbar and
        // recyclerView.
        homePresenter.attach(this);
        return view;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(getString(R.string.home));
        mListener.bindToolbar(toolbar);
    }

    @Override
    public String setupWelcomeCard() {
        welcomeCard = new WelcomeCard(getActivity());
        welcomeCard.setOnClicknViewNewBtnListener(v -> homePresenter.openOnBoardPage());
        return welcomeCard.getClass().getSimpleName();
    }

    @Override
    public String setupAccountInfoCard() {
        accountInfoCard = new AccountInfoCard(getActivity());
        accountInfoCard.setOnClickLoginBtnListener(v -> homePresenter.openSignInPage());
        accountInfoCard.setOnClickRegisterBtnListener(v -> homePresenter.openRegisterPage());
        accountInfoCard.setOnClickDetailButtonListener(v -> homePresenter.openAccountInfoPage());
        accountInfoCard.setOnClickUpgradeBtnListener(v -> homePresenter.upgradeAccount());
        return accountInfoCard.getClass().getSimpleName();
    }

    @Override
    public String setupCreativeStoreRemoteCard(CreativeStoreRemoteData remoteData) {
        // Once this card exists, the adapter shows it in place of the promote card for either
        // name.
        creativeStoreRemoteCard = new CreativeStoreRemoteCard(getContext());
        creativeStoreRemoteCard.setRemoteData(remoteData);
        return creativeStoreRemoteCard.getClass().getSimpleName();
    }

    @Override
    public String setupCreateStorePromoteCard() {
        // This card appears only when no remote card has been set up.
        creativeStorePromoteCard = new CreativeStorePromoteCard(getActivity());
        creativeStorePromoteCard.setButtonColor(ContextCompat.getColor(getActivity(), R.color.colorAccentDark));
        creativeStorePromoteCard.setOnClickImageListener(view -> homePresenter.openCreativeStorePage());
        creativeStorePromoteCard.setOnClickViewNowListener(view -> homePresenter.openCreativeStorePage());
        creativeStorePromoteCard.setOnClickFreeTrialListener(view -> homePresenter.upgradeAccount());
        return creativeStorePromoteCard.getClass().getSimpleName();
    }

    @Override
    public String setupPdfReaderPromoteCard() {
        pdfReaderPromoteCard = new PdfReaderPromoteCard(getActivity());
        pdfReaderPromoteCard.setButtonColor(ContextCompat.getColor(getActivity(), R.color.colorAccentDark));
        pdfReaderPromoteCard.setTryPdfClickListener(() -> homePresenter.tryNowPdf());
        return pdfReaderPromoteCard.getClass().getSimpleName();
    }

    @Override
    public String setupAdPromoteCard() {
        adPromoteCard = new ADPromoteCard(getActivity());
        adPromoteCard.setButtonColor(ContextCompat.getColor(getActivity(), R.color.colorAccentDark));
        adPromoteCard.setTryAdClickListener(() -> homePresenter.tryNowAd());
        return adPromoteCard.getClass().getSimpleName();
    }

    @Override
    public void setupRecyclerView(List<String> cards) {
        // The first call builds the drag manager, adapter and layout. Later calls only notify a
        // change, and the list passed to them is ignored, so the adapter keeps showing the list
        // instance from the first call.
        if (recyclerView.getAdapter() == null) {
            recyclerViewDragDropManager = new RecyclerViewDragDropManager();
            // start dragging after long press
            NinePatchDrawable myShadowDrawable = (NinePatchDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.material_shadow_z3);
            // 87 out of 255 makes the drag shadow about 34% opaque.
            myShadowDrawable.setAlpha(87);
            recyclerViewDragDropManager.setDraggingItemShadowDrawable(myShadowDrawable);
            // A drag starts only after a 750 ms long press and never from a plain move, so swipes
            // still scroll the grid.
            recyclerViewDragDropManager.setInitiateOnLongPress(true);
            recyclerViewDragDropManager.setInitiateOnMove(false);
            recyclerViewDragDropManager.setLongPressTimeout(750);

            final Adapter adapter = new Adapter(cards);
            // The drag manager wraps the adapter, and only that wrapper may be given to the
            // RecyclerView.
            wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(adapter);

            // The column count comes from an integer resource, so it can differ between device
            // configurations.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getActivity().getResources().getInteger(R.integer.card_column), StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The same s_space dimension pads all four sides of every card.
            recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.s_space), (int) getResources().getDimension(R.dimen.s_space), (int) getResources().getDimension(R.dimen.s_space), (int) getResources().getDimension(R.dimen.s_space)));
            recyclerView.setAdapter(wrappedAdapter); // requires *wrapped* adapter
            recyclerView.setItemAnimator(null);

            // Attached last, after the layout manager and wrapped adapter are in place.
            recyclerViewDragDropManager.attachRecyclerView(recyclerView);
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Assumes setupRecyclerView has already created the drag manager; any drag still in
        // progress is cancelled before the fragment leaves the screen.
        recyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void updateAccountInfoCard(final AccountInfoCard.Data data) {
        // runOnUiThread lets this be called from any thread, but it needs the fragment to still
        // have its Activity.
        getActivity().runOnUiThread(() -> accountInfoCard.update(data));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement the listener; any other host fails at attach time with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Teardown order: release the drag manager, detach the adapter from the view, then release
        // the whole wrapper chain. Each step is null-guarded in case setup never ran.
        if (recyclerViewDragDropManager != null) {
            recyclerViewDragDropManager.release();
            recyclerViewDragDropManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        homePresenter.dispatch();
        super.onDestroy();
    }

    @Override
    public void showOnBoardPage() {
        mListener.showOnBoardPage();
    }

    @Override
    public void openSignInPage() {
        mListener.intentToSignInPage();
    }

    @Override
    public void openRegisterPage() {
        mListener.register();
    }

    @Override
    public void openC365SubscribePage() {
        mListener.upgrade();
    }

    @Override
    public void openPlayStorePdfPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the app's store listing through the market scheme with tracking parameters. If no
        // installed app handles that scheme, startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse("market://details?id=com.briribex.android.pdfreader.google.pad&utm_source=Noteledge&utm_medium=AndroidApp&utm_campaign=ExploreCard"));
        getContext().startActivity(intent);
    }

    @Override
    public void openPlayStoreAdPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.briribex.android.animationdeskcloud&utm_source=Noteledge&utm_medium=AndroidApp&utm_campaign=ExploreCard"));
        getContext().startActivity(intent);
    }

    @Override
    public void openBrowserPdfPage() {
        // Opens the same listing over http inside the in-app web view, so it does not depend on a
        // store app being installed.
        SimpleWebViewActivity.launch(getActivity(), "http://play.google.com/store/apps/details?id=com.briribex.android.pdfreader.google.pad&utm_source=InApp&utm_medium=HuaweiApp&utm_campaign=ExploreCard");
    }

    @Override
    public void openBrowserAdPage() {
        SimpleWebViewActivity.launch(getActivity(), "http://play.google.com/store/apps/details?id=com.briribex.android.animationdeskcloud&utm_source=InApp&utm_medium=HuaweiApp&utm_campaign=ExploreCard");
    }

    @Override
    public void showCreativeStorePage() {
        // The link passes through a relay page whose redirect target is URL-encoded in the query.
        SimpleWebViewActivity.launch(getActivity(), "https://shop.example/relay?app_bundle_id=com.briribex.android.noteledge&redirect_url=https%3A%2F%2Fshop.example%2Fsubscription%2Fcreativity365%3Futm_source%3DApp%26utm_campaign%3DApp_Android_NL_C365%26utm_medium%3DAndroid_NL");
    }

    @Override
    public void showAccountInfoPage() {
        mListener.accountInfoPage();
    }

    @OnClick(R.id.home_fab)
    protected void onClickAddNote() {
        mListener.createAndEditNote();
    }

    /**
     * Callbacks the host Activity must provide; the navigation methods of this fragment forward to
     * them.
     */
    public interface OnFragmentInteractionListener {
        void createNote();
        void intentToSignInPage();
        void register();
        void upgrade();
        void showOnBoardPage();
        void bindToolbar(Toolbar toolbar);
        void accountInfoPage();
        void createAndEditNote();
    }

    /**
     * Holds the card names by reference; since the fragment keeps the first list it receives,
     * onMoveItem reorders that same list in place.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> implements DraggableItemAdapter<ViewHolder> {
        private List<String> cards;

        private Adapter(List<String> cards) {
            // Stable ids let the drag manager follow items while they move.
            setHasStableIds(true);
            this.cards = cards;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder starts as an empty full-width FrameLayout, and the card view is added
            // only at bind time.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(params);
            return new ViewHolder(frameLayout);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A View can have only one parent, so a card is added only if it is currently
            // detached; if it still sits in another holder, this holder stays empty. A name that
            // matches no branch also leaves the holder empty.
            if (cards.get(position).equals(WelcomeCard.class.getSimpleName())) {
                if (welcomeCard.getParent() == null) {
                    holder.container.addView(welcomeCard);
                }
            } else if (cards.get(position).equals(AccountInfoCard.class.getSimpleName())) {
                if (accountInfoCard.getParent() == null) {
                    holder.container.addView(accountInfoCard);
                }
            } else if (cards.get(position).equals(CreativeStorePromoteCard.class.getSimpleName()) || cards.get(position).equals(CreativeStoreRemoteCard.class.getSimpleName())) {
                if (creativeStoreRemoteCard != null) {
                    if (creativeStoreRemoteCard.getParent() == null) {
                        holder.container.addView(creativeStoreRemoteCard);
                    }
                } else {
                    if (creativeStorePromoteCard.getParent() == null) {
                        holder.container.addView(creativeStorePromoteCard);
                    }
                }
            } else if (cards.get(position).equals(PdfReaderPromoteCard.class.getSimpleName())) {
                if (pdfReaderPromoteCard.getParent() == null) {
                    holder.container.addView(pdfReaderPromoteCard);
                }
            } else if (cards.get(position).equals(ADPromoteCard.class.getSimpleName())) {
                if (adPromoteCard.getParent() == null) {
                    holder.container.addView(adPromoteCard);
                }
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public long getItemId(int position) {
            // The id follows the String object, not its text; swaps move references, so each entry
            // keeps its id while it is dragged.
            return System.identityHashCode(cards.get(position));
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            super.onViewRecycled(holder);
            // Removing the card here clears its parent, so a later bind can add it again.
            holder.container.removeAllViews();
        }

        @Override
        public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
            // x, y --- relative from the itemView's top-left
            return true;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
            // no drag-sortable range specified
            return new ItemDraggableRange(0, getItemCount() - 1);
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // Adjacent swaps shift the items in between by one. For example, moving 1 to 3 in
            // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(cards, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(cards, i, i - 1);
                }
            }
        }

        @Override
        public boolean onCheckCanDrop(int fromPosition, int toPosition) {
            // A drop is accepted at any position.
            return true;
        }
    }

    private class ViewHolder extends AbstractDraggableItemViewHolder {
        /**
         * The container is the itemView itself, so cards are added straight into the recycled
         * view.
         */
        private FrameLayout container;

        public ViewHolder(FrameLayout itemView) {
            super(itemView);
            this.container = itemView;
        }
    }
}
