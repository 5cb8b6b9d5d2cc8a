/*
 * Drives the brush panel of the editor and pushes the chosen brush type, color, size and opacity
 * into the DrawView's current brush. Its palette of colors is loaded from shared preferences into
 * colorList, which the adapter, its ViewHolder and presentCurrentColor reorder by moving the
 * chosen color to the front and marking slot 0 in selectedColorPosition. Four tab buttons switch
 * between the brush, size, opacity and palette frames: every frame is hidden, and the tapped one
 * is shown after a short delay. A long press on the current color opens an HSL editor whose
 * sliders edit a shared HSLColor. Brush objects are created on first use and then reused, and the
 * subscription state locks five of them.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.editpanel.model.ColorPaletteModel;
import com.briribex.android.noteledge.screen.editpanel.widget.BrushView;
import com.briribex.android.noteledge.screen.editpanel.widget.ColorView;
import com.briribex.android.noteledge.screen.editpanel.widget.CurrentColorView;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.android.noteledge.widget.draw.color.HSLColor;
import com.briribex.android.noteledge.widget.draw.color.HueSeekBar;
import com.briribex.android.noteledge.widget.draw.color.LightnessSeekBar;
import com.briribex.kdanbrushlib.brush.CrayonBrush;
import com.briribex.kdanbrushlib.brush.DefaultEraser;
import com.briribex.kdanbrushlib.brush.FountainPenBrush;
import com.briribex.kdanbrushlib.brush.InkBrush;
import com.briribex.kdanbrushlib.brush.MarkerBrush;
import com.briribex.kdanbrushlib.brush.PencilBrush;
import com.briribex.kdanbrushlib.brush.SprayGunBrush;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import java.util.LinkedList;

public class BrushToolControler {

    /**
     * Milliseconds to wait before showing a frame, so the hide animations started by
     * clearModeSelection can run first.
     */
    private static final int ANIM_DELAY_SHOW = 300; //アニメーションのクールタイム

    EditorActivity activity; //編集ページのActivity
    ViewGroup vRoot; // ブラシパネル全体
    private final ScaleHandlerView scaleHandlerView; // 回転/伸縮/移動ハンドラView
    private final DrawView vDrawView; //編集View
    private final ImageButton vShowBrushButton; //ブラシパネルを呼び出すボタン

    @BindView(R.id.brushes)
    LinearLayout vBrushes; //ブラシツールボタングループ
    @BindView(R.id.color_list)
    RecyclerView vColorPalette; //カラーパレットのリサイクルビュー
    @BindView(R.id.current_color)
    CurrentColorView vCurrentColor; //現在選択されている色
    @BindView(R.id.brush_tool_brush)
    ImageView vBrushBtn; //ブラシボタン
    @BindView(R.id.size)
    Button vSize; //ブラシサイズボタン
    @BindView(R.id.opacity)
    Button vOpacity; //ブラシ透明度ボタン
    @BindView(R.id.eraser)
    BrushView vEraser; //消しゴムツールのサンプルView
    @BindView(R.id.pen)
    BrushView vPen; //ペンツールのサンプルView
    @BindView(R.id.pencil)
    BrushView vPencil; //ペンシルツールのサンプルView
    @BindView(R.id.chinese_brush)
    BrushView vChineseBrush; //水墨ツールのサンプルView
    @BindView(R.id.crayon)
    BrushView vCrayon; //クレヨンツールのサンプルView
    @BindView(R.id.marker)
    BrushView vMarker; //マーカーツールのサンプルView
    @BindView(R.id.air_brash)
    BrushView vAirBrush; //エアーブラシのサンプルView
    //HSLカラースライダーの背景枠
    @BindView(R.id.hsl)
    ViewGroup vHslFrame;
    //Hueカラースライダー
    @BindView(R.id.hsl_hue_bar)
    HueSeekBar vHslHueBar;
    //Hueの数値
    @BindView(R.id.hsl_hue)
    TextView vHslHue;
    //HSLパネルのカラーサンプル
    @BindView(R.id.hsl_color_sample)
    ColorView vHslColorSample;
    //Lightnessの数値
    @BindView(R.id.hsl_light)
    TextView vHslLight;
    //Lightnessカラースライダー
    @BindView(R.id.hsl_light_bar)
    LightnessSeekBar vHslLightBar;
    //ブラシサイズ編集枠
    @BindView(R.id.size_frame)
    ViewGroup vSizeFrame;
    //ブラシサイズ編集スライダー
    @BindView(R.id.size_bar)
    SeekBar vSizeBar;
    //ブラシ透明度編集枠
    @BindView(R.id.opacity_frame)
    ViewGroup vOpacityFrame;
    //ブラシ透明度編集スライダー
    @BindView(R.id.opacity_bar)
    SeekBar vOpacityBar;
    //ブラシ選択枠
    @BindView(R.id.brush_frame)
    ViewGroup vBrushFrame;

    //パネルの初回表示かどうか
    private boolean firstShow = true;

    //カラーパレットのアダプター
    private ColorPaletteAdapter colorAdapter;
    //色リスト
    LinkedList<Integer> colorList;
    //プリセットの色パレット
    private Integer[] DefaultPalette = {0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5,
            0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39,
            0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722, 0xff795548, 0xff9e9e9e, 0xff607d8b, 0xffffffff, 0xff000000};

    //現在選択されている色の位置
    private int selectedColorPosition = -1;
    //HSLクラス、HueカラースライダーとLuminance
    private HSLColor mHSL = new HSLColor(0.0f, 100.0f, 50.0f);

    //パレットブラシ鉛筆ツール
    private PencilBrush pencilBrush;
    //パレットブラシ水墨ツール
    private InkBrush inkBrush;
    //パレットブラシクレヨンツール
    private CrayonBrush crayonBrush;
    //パレットブラシマーカーツール
    private MarkerBrush markerBrush;
    //パレットブラシ万年筆ツール
    private FountainPenBrush fountainPenBrush;
    //パレットブラシ霧吹きツール
    private SprayGunBrush airBrush;
    //パレットブラシ消しゴムツール
    private DefaultEraser defaultEraser;

    /**
     * Order matters: views must be bound before showMenu and initViews touch them, and colorList
     * and the adapter must exist before initViews attaches the adapter and presentCurrentColor
     * searches the list.
     */
    public BrushToolControler(final EditorActivity activity, final ViewGroup view, final DrawView drawView,
                              final ScaleHandlerView scaleHandlerView, final ImageButton showBrushButton) {
        this.activity = activity;
        this.vRoot = view;
        this.vDrawView = drawView;
        this.scaleHandlerView = scaleHandlerView;
        this.vShowBrushButton = showBrushButton;
        ButterKnife.bind(this, view); //ブラシパネルばいんど
        showMenu(false); //ブラシパネルを表示しない
        initColorPaletteAdapter(); //カラーアダプタを初期化(保存されている色リストを読み込む)
        initViews(); //Viewを初期化
    }

    /**
     * Sets up the horizontal palette, shows the active brush's color, size and opacity, and
     * installs the slider listeners. The size and opacity sliders reach the brush only when a drag
     * ends, while the hue and lightness sliders recolor the brush during the drag.
     */
    private void initViews() {
        //カラーView Horizontalスクロールを設定する
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        vColorPalette.setLayoutManager(layoutManager);
        vColorPalette.setAdapter(colorAdapter);

        presentCurrentColor(); //現在の色を表示
        presentCurrentSize(); //現在のサイズを表示
        presentCurrentOpacity(); //現在の透明度を表示

        vPen.setSelected(true); //ペン選択モードをON
        vBrushBtn.setSelected(true); //ブラシ選択モードをON
        vHslColorSample.setSelected(true); //カラーボタン選択モードをON

        //ブラシサイズ seek bar listener, present value and update brush size to draw view
        vSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; when presentCurrentSize calls setProgress
                // it sets the label itself.
                if (fromUser) {
                    int size = getBrushSizeFromProgress(progress);
                    vSize.setText(String.valueOf(size));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int size = getBrushSizeFromProgress(seekBar.getProgress());

                // The radius changes only once the drag ends, so intermediate positions change
                // nothing but the label.
                vDrawView.getBrush().getRadius().setValue(size);
            }

            // Treats progress as a percentage of the radius range; e.g. with min 1 and max 51,
            // progress 50 gives (int)(0.5*50)+1 = 26, and presentCurrentSize maps 26 back to 50.
            private int getBrushSizeFromProgress(int progress) {
                return (int) ((progress / 100.0f) * (vDrawView.getBrush().getRadius().getMax() - vDrawView.getBrush().getRadius().getMin())) + vDrawView.getBrush().getRadius().getMin();
            }
        });


        //ブラシ透明度 seek bar listener, present value and update brush opacity to draw view
        vOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int opacity = getBrushOpacityFromProgress(progress);
                    // Turns the brush value into a percentage of 255 for the label, e.g. 128
                    // becomes (int)(12800/255f) = 50.
                    opacity = (int) ((float) opacity * 100 / 255);
                    vOpacity.setText(String.valueOf(opacity) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int opacity = getBrushOpacityFromProgress(seekBar.getProgress());

                // Like size, opacity is written to the brush only when the drag ends.
                vDrawView.getBrush().getOpacity().setValue(opacity);
            }

            private int getBrushOpacityFromProgress(int progress) {
                // Same linear percentage mapping as the size slider, applied to the opacity range.
                return (int) ((progress / 100.0f) * (vDrawView.getBrush().getOpacity().getMax() - vDrawView.getBrush().getOpacity().getMin())) + vDrawView.getBrush().getOpacity().getMin();

            }
        });

        //Hueカラースライダー
        vHslHueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // mHSL is shared with the lightness bar: a new hue recolors the lightness
                    // bar's track, and the sample and the brush color follow live.
                    mHSL.setHue(vHslHueBar.getHue());
                    vHslLightBar.setColor(mHSL);

                    vHslColorSample.setColor(mHSL.getRGB());
                    presentCurrentColor(mHSL.getRGB());
                }

                // The hue number is refreshed on every progress change, including ones not made by
                // the user.
                vHslHue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the edited color is written into the selected palette slot, or into
                // slot 0 while nothing has been selected (-1).
                if (selectedColorPosition < 0) {
                    colorAdapter.updateColor(0, mHSL.getRGB());
                } else {
                    colorAdapter.updateColor(selectedColorPosition, mHSL.getRGB());
                }
            }
        });

        //Lightnessカラースライダー
        vHslLightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only luminance changes here; hue and saturation in mHSL stay as they were.
                    mHSL.setLuminance(vHslLightBar.getLightness());

                    vHslColorSample.setColor(mHSL.getRGB());
                    presentCurrentColor(mHSL.getRGB());
                }
                vHslLight.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same write-back as the hue slider: the selected slot, or slot 0 when
                // selectedColorPosition is -1.
                if (selectedColorPosition < 0) {
                    colorAdapter.updateColor(0, mHSL.getRGB());
                } else {
                    colorAdapter.updateColor(selectedColorPosition, mHSL.getRGB());
                }
            }
        });

        // イベント重複抑制
        vSizeFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the frame, so the touch does not pass to
                // views underneath it.
                return true;
            }
        });
        vOpacityFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        vHslFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    //購読しているかどうかに応じて不透明度を調整する
    private void setTransparent(float alpha) {
        // Pen and eraser are left out because updateSubscribeState never locks them.
        vPencil.setAlpha(alpha);
        vChineseBrush.setAlpha(alpha);
        vCrayon.setAlpha(alpha);
        vMarker.setAlpha(alpha);
        vAirBrush.setAlpha(alpha);
    }

    /**
     * Pushes a replaced mHSL into both sliders and the sample so they show the same color.
     */
    private void updateHslColor() {
        vHslHueBar.setColor(mHSL);
        vHslLightBar.setColor(mHSL);
        vHslColorSample.setColor(mHSL.getRGB());
    }

    /**
     * Applies a color to the swatch and to the DrawView's active brush; colorList is left
     * untouched.
     */
    private void presentCurrentColor(int color) {
        vCurrentColor.setColor(color);
        vDrawView.getBrush().setColor(color);
    }

    /**
     * Linear search for the first equal color; the Integer element is unboxed, so values rather
     * than references are compared. Returns -1 when the color is absent, and the first slot when
     * it appears twice.
     */
    private int findColorIndex(int color) {
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i) == color) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Shows the active brush's color and moves it to the front of the palette if it is listed.
     * Example: a color at index 3 is removed and added first, the adapter is told that row 3 moved
     * to 0, and rows 0–3 are rebound so their stored indices and highlights are refreshed.
     */
    private void presentCurrentColor() {
        int color = vDrawView.getBrush().getColor();

        vCurrentColor.setColor(color);

        int index = findColorIndex(color);
        // Index 0 (already first) and -1 (not in the palette) leave the list and
        // selectedColorPosition unchanged.
        if (index <= 0) {
            return;
        }

        colorList.remove(index);
        colorList.addFirst(color);

        selectedColorPosition = 0;

        colorAdapter.notifyItemMoved(index, 0);
        colorAdapter.notifyItemRangeChanged(0, index + 1);

        vColorPalette.scrollToPosition(0);
    }

    private void presentCurrentSize() {
        KdanBrush brush = vDrawView.getBrush();
        // Inverse of the slider mapping, (value-min)/(max-min) as a percentage. With a zero-width
        // range the float division gives NaN, and the int cast turns that into 0.
        int progress = ((int) (((float) (brush.getRadius().getValue() - brush.getRadius().getMin()) / (brush.getRadius().getMax() - brush.getRadius().getMin())) * 100));

        vSize.setText(String.valueOf(brush.getRadius().getValue()));
        vSizeBar.setProgress(progress);
    }

    private void presentCurrentOpacity() {
        KdanBrush brush = vDrawView.getBrush();
        int progress = ((int) (((float) (brush.getOpacity().getValue() - brush.getOpacity().getMin()) / (brush.getOpacity().getMax() - brush.getOpacity().getMin())) * 100));
        // Integer arithmetic here, e.g. 128*100/255 = 50, matching what the slider label shows.
        int opacity = brush.getOpacity().getValue() * 100 / 255;
        vOpacity.setText(String.valueOf(opacity) + "%");
        vOpacityBar.setProgress(progress);
    }

    //カラーアダプタを初期化(保存されている色リストを読み込む)
    private void initColorPaletteAdapter() {
        Gson gson = new Gson();
        String colorModelString = SharePreferenceHandler.get(activity).getColorPalette();
        colorList = new LinkedList<>();
        // An empty stored string means no palette was saved yet, so the preset palette is used and
        // saved as JSON; later loads then take the else branch.
        if (colorModelString.length() == 0) {
            for (Integer color : DefaultPalette)
                colorList.add(color);
            ColorPaletteModel model = new ColorPaletteModel();
            model.setList(colorList);
            String json = gson.toJson(model);
            SharePreferenceHandler.get(activity).setColorPalette(json);
        } else {
            ColorPaletteModel model = gson.fromJson(colorModelString, ColorPaletteModel.class);
            // If parsing yields a null model or a null list, the copy throws NullPointerException
            // and the preset colors fill the still-empty list; in that case they are not saved.
            try {
                colorList = new LinkedList<>(model.getList());
            } catch (NullPointerException nullException) {
                for (Integer color : DefaultPalette)
                    colorList.add(color);
            }
        }
        colorAdapter = new ColorPaletteAdapter();
    }

    /**
     * Passes the centre point of the show button to the three-argument overload.
     */
    public void showMenu(boolean show) {
        showMenu(vShowBrushButton.getX() + vShowBrushButton.getWidth() / 2, vShowBrushButton.getY() + vShowBrushButton.getHeight() / 2, show);
    }


    public void showMenu(float x, float y, boolean show) {
        // Acts only on a real visibility change, so a repeated call with the same flag only
        // refreshes the options menu. Scaling on the ScaleHandlerView is turned off while the
        // panel is open and back on when it closes.
        if ((vRoot.getVisibility() != View.VISIBLE) && show) {
            UiUtil.showBottomInAnimation(vRoot);
            scaleHandlerView.setAllowScale(false);
            //初回表示の場合、ブラシタブを自動的にポップアップ表示する
            if (firstShow) {
                // firstShow changes only once, so later openings keep whichever tab was left open.
                firstShow = false;
                vBrushBtn.setSelected(true);
                setBrushFrameVisible(true);
                vBrushes.startLayoutAnimation();
            }
        } else if (vRoot.getVisibility() == View.VISIBLE && !show) {
            UiUtil.showBottomOutAnimatino(vRoot);
            scaleHandlerView.setAllowScale(true);
        }
        // Called on every path so the activity rebuilds its options menu for the current panel
        // state.
        activity.invalidateOptionsMenu();
    }

    /**
     * The reveal animation is centred on the frame's own middle; the visibility checks turn
     * repeated calls into no-ops.
     */
    public void setHslFrameVisible(boolean visible) {
        if (visible && vHslFrame.getVisibility() != View.VISIBLE) {
            UiUtil.showRevealAnimation(((int) vHslFrame.getX()) + vHslFrame.getWidth() / 2, ((int) vHslFrame.getY()) + vHslFrame.getHeight() / 2, vHslFrame);
        } else if (!visible && vHslFrame.getVisibility() == View.VISIBLE) {
            UiUtil.hideRevealAnimation(((int) vHslFrame.getX()) + vHslFrame.getWidth() / 2, ((int) vHslFrame.getY()) + vHslFrame.getHeight() / 2, vHslFrame);
        }
    }

    /**
     * The palette and the size, opacity and brush frames below all follow the same guard: animate
     * only when the requested state differs from the current one.
     */
    public void setColorPaletteVisible(boolean visible) {
        if (visible && vColorPalette.getVisibility() != View.VISIBLE) {
            UiUtil.showRightInAnimation(vColorPalette);
        } else if (!visible && vColorPalette.getVisibility() == View.VISIBLE) {
            UiUtil.showRightOutAnimation(vColorPalette);
        }
    }

    //ツールの選択状態をクリアする
    private void clearSelection() {
        // Removes the highlight from all seven tool samples before the tapped one is marked.
        vEraser.setSelected(false);
        vPen.setSelected(false);
        vPencil.setSelected(false);
        vChineseBrush.setSelected(false);
        vCrayon.setSelected(false);
        vMarker.setSelected(false);
        vAirBrush.setSelected(false);
    }

    private void setSizeFrameVisible(boolean visible) {
        if (visible && vSizeFrame.getVisibility() != View.VISIBLE) {
            UiUtil.showRightInAnimation(vSizeFrame);
        } else if (!visible && vSizeFrame.getVisibility() == View.VISIBLE) {
            UiUtil.showRightOutAnimation(vSizeFrame);
        }
    }

    private void setOpacityFrameVisible(boolean visible) {
        if (visible && vOpacityFrame.getVisibility() != View.VISIBLE) {
            UiUtil.showRightInAnimation(vOpacityFrame);
        } else if (!visible && vOpacityFrame.getVisibility() == View.VISIBLE) {
            UiUtil.showRightOutAnimation(vOpacityFrame);
        }
    }

    private void setBrushFrameVisible(boolean visible) {
        if (visible && vBrushFrame.getVisibility() != View.VISIBLE) {
            UiUtil.showRightInAnimation(vBrushFrame);
        } else if (!visible && vBrushFrame.getVisibility() == View.VISIBLE) {
            UiUtil.showRightOutAnimation(vBrushFrame);
        }
    }

    /**
     * Closes the HSL editor on the first finger-down on this view, then returns false so the touch
     * is not consumed and keeps propagating.
     */
    @OnTouch(2131296479)
    protected boolean onBrushToolMask(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && vHslFrame.getVisibility() == View.VISIBLE) {
            setHslFrameVisible(false);
        }

        return false;
    }

    //完了ボタンをクリック
    @OnClick(R.id.done)
    protected void onDone() {
        showMenu(false);
    }

    //ブラシタブをクリック
    @OnClick(R.id.brush_tool_brush)
    protected void onBrushBtn() {
        // Nothing happens if the brush frame is already open, so repeated taps do not replay the
        // animation.
        if (vBrushFrame.getVisibility() != View.VISIBLE) {
            // Deselects every tab and hides every open frame; after that only this tab is marked
            // selected.
            clearModeSelection();

            vBrushBtn.setSelected(true);

            if (vOpacityFrame.getVisibility() == View.VISIBLE) {
                setOpacityFrameVisible(false);
            }

            if (vColorPalette.getVisibility() == View.VISIBLE) {
                setColorPaletteVisible(false);
            }

            if (vSizeFrame.getVisibility() == View.VISIBLE) {
                setSizeFrameVisible(false);
            }

            // Delayed so the outgoing frame can finish hiding before the brush frame slides in.
            vBrushFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBrushFrameVisible(true);
                }
            }, ANIM_DELAY_SHOW);
        }
    }

    //サイズボタンをクリック
    @OnClick(R.id.size)
    protected void onSize() {
        // Same pattern as onBrushBtn: this runs only while the size frame is closed, and the size
        // frame is shown after the delay.
        if (vSizeFrame.getVisibility() != View.VISIBLE) {
            clearModeSelection();

            vSize.setSelected(true);

            if (vOpacityFrame.getVisibility() == View.VISIBLE) {
                setOpacityFrameVisible(false);
            }

            if (vColorPalette.getVisibility() == View.VISIBLE) {
                setColorPaletteVisible(false);
            }

            if (vBrushFrame.getVisibility() == View.VISIBLE) {
                setBrushFrameVisible(false);
            }

            vSizeFrame.postDelayed(() -> {
                setSizeFrameVisible(true);
            }, ANIM_DELAY_SHOW);
        }
    }

    /**
     * Resets the four tabs and hides their four frames; the HSL frame is not included, so
     * onOpacity and onColor close it themselves.
     */
    private void clearModeSelection() {
        vSize.setSelected(false);
        setSizeFrameVisible(false);
        vOpacity.setSelected(false);
        setOpacityFrameVisible(false);
        vCurrentColor.setSelected(false);
        setColorPaletteVisible(false);

        vBrushBtn.setSelected(false);
        setBrushFrameVisible(false);
    }

    //透明ボタンをクリック
    @OnClick(R.id.opacity)
    protected void onOpacity() {
        // Unlike the brush and size tabs, this tab also closes an open HSL editor.
        if (vOpacityFrame.getVisibility() != View.VISIBLE) {
            clearModeSelection();

            vOpacity.setSelected(true);

            if (vSizeFrame.getVisibility() == View.VISIBLE) {
                setSizeFrameVisible(false);
            }
            if (vColorPalette.getVisibility() == View.VISIBLE) {
                setColorPaletteVisible(false);
            }
            if (vHslFrame.getVisibility() == View.VISIBLE) {
                setHslFrameVisible(false);
            }
            if (vBrushFrame.getVisibility() == View.VISIBLE) {
                setBrushFrameVisible(false);
            }

            vOpacityFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOpacityFrameVisible(true);
                }
            }, ANIM_DELAY_SHOW);
        }
    }

    //現在の色、カラーパネルを呼び出します。
    @OnClick(R.id.current_color)
    protected void onColor() {
        // Opens the palette after closing the other frames, including the HSL editor.
        if (vColorPalette.getVisibility() != View.VISIBLE) {
            clearModeSelection();

            vCurrentColor.setSelected(true);

            if (vSizeFrame.getVisibility() == View.VISIBLE) {
                setSizeFrameVisible(false);
            }
            if (vOpacity.getVisibility() == View.VISIBLE) {
                setOpacityFrameVisible(false);
            }
            if (vHslFrame.getVisibility() == View.VISIBLE) {
                setHslFrameVisible(false);
            }
            if (vBrushFrame.getVisibility() == View.VISIBLE) {
                setBrushFrameVisible(false);
            }

            vColorPalette.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setColorPaletteVisible(true);
                }
            }, ANIM_DELAY_SHOW);
        }
    }

    //消しゴムをクリック
    @OnClick(R.id.eraser)
    protected void onEraser() {
        // Each brush object is built on its first tap and then reused, keeping the size and
        // opacity last set on it.
        if (defaultEraser == null) {
            defaultEraser = new DefaultEraser(vDrawView);
        }
        // The eraser does not take over the current color, so only size and opacity are refreshed.
        vDrawView.setBrush(defaultEraser);

        clearSelection();

        vEraser.setSelected(true);

        presentCurrentSize();
        presentCurrentOpacity();
    }

    //ペンをクリックします。
    @OnClick(R.id.pen)
    protected void onPen() {
        if (fountainPenBrush == null) {
            fountainPenBrush = new FountainPenBrush(vDrawView);
        }
        // The new brush gets the color of the brush it replaces, read before setBrush swaps them.
        fountainPenBrush.setColor(vDrawView.getBrush().getColor());
        vDrawView.setBrush(fountainPenBrush);

        clearSelection();

        vPen.setSelected(true);

        // presentCurrentColor also moves that color to the front of the palette if it is listed
        // there.
        presentCurrentColor();
        presentCurrentSize();
        presentCurrentOpacity();
    }

    //鉛筆をクリックします。
    @OnClick(R.id.pencil)
    protected void onPencil() {
        if (pencilBrush == null) {
            pencilBrush = new PencilBrush(vDrawView);
        }
        // The color is copied even when the tool is locked; in that case the active brush stays as
        // it is.
        pencilBrush.setColor(vDrawView.getBrush().getColor());

        // The lock flag comes from updateSubscribeState; a locked tool leaves both the active
        // brush and the tool highlight unchanged.
        if (!vPencil.isLocked()) {
            vDrawView.setBrush(pencilBrush);
            clearSelection();
            vPencil.setSelected(true);

            presentCurrentColor();
            presentCurrentSize();
            presentCurrentOpacity();
        } else {
            activity.freeTrial();
        }
    }

    //マーカーをクリック
    @OnClick(R.id.marker)
    protected void onMarker() {
        if (markerBrush == null) {
            markerBrush = new MarkerBrush(vDrawView);
        }
        markerBrush.setColor(vDrawView.getBrush().getColor());

        // Same lock handling as onPencil.
        if (!vMarker.isLocked()) {
            vDrawView.setBrush(markerBrush);
            clearSelection();
            vMarker.setSelected(true);

            presentCurrentColor();
            presentCurrentSize();
            presentCurrentOpacity();
        } else {
            activity.freeTrial();
        }

    }

    //クレヨンをクリック
    @OnClick(R.id.crayon)
    protected void onCrayon() {
        if (crayonBrush == null) {
            crayonBrush = new CrayonBrush(vDrawView);
        }
        crayonBrush.setColor(vDrawView.getBrush().getColor());

        // Same lock handling as onPencil.
        if (!vCrayon.isLocked()) {
            vDrawView.setBrush(crayonBrush);
            clearSelection();
            vCrayon.setSelected(true);

            presentCurrentColor();
            presentCurrentSize();
            presentCurrentOpacity();
        } else {
            activity.freeTrial();
        }
    }

    //毛筆をクリック
    @OnClick(R.id.chinese_brush)
    protected void onChineseBrush() {
        if (inkBrush == null) {
            inkBrush = new InkBrush(vDrawView);
        }
        inkBrush.setColor(vDrawView.getBrush().getColor());

        // Same lock handling as onPencil.
        if (!vChineseBrush.isLocked()) {
            vDrawView.setBrush(inkBrush);
            clearSelection();
            vChineseBrush.setSelected(true);

            presentCurrentColor();
            presentCurrentSize();
            presentCurrentOpacity();
        } else {
            activity.freeTrial();
        }
    }

    //霧吹きをクリック
    @OnClick(R.id.air_brash)
    protected void onAirBrush() {
        if (airBrush == null) {
            airBrush = new SprayGunBrush(vDrawView);
        }
        airBrush.setColor(vDrawView.getBrush().getColor());

        // Same lock handling as onPencil.
        if (!vAirBrush.isLocked()) {
            vDrawView.setBrush(airBrush);
            clearSelection();
            vAirBrush.setSelected(true);

            presentCurrentColor();
            presentCurrentSize();
            presentCurrentOpacity();
        } else {
            activity.freeTrial();
        }
    }

    //ブラシの色を長押しして、カラーパネル編集を呼び出します。
    @OnLongClick(R.id.current_color)
    protected boolean onColorLongClick(View view) {
        // Returning true consumes the long press, so the plain click handler on the same view does
        // not also fire.
        setHslFrameVisible(true);
        return true;
    }

    //ブラシボタンの画像を設定します。
    public void setBrushBtn(int id) {
        // Glide loads the given resource id into the brush tab with a centre crop.
        Glide.with(activity)
                .load(id)
                .centerCrop()
                .into(vBrushBtn);
    }

    //サブスクリプションの状態が、対応するツールエリアを透明にします。
    public void updateSubscribeState(boolean isSubscribed) {
        // When subscribed, the five extra tools are shown at full alpha and unlocked; otherwise
        // they are dimmed to 0.3 and locked, and the tool handlers check this lock on each tap.
        if (isSubscribed) {
            setTransparent(1.0f);

            vPencil.setLocked(false);
            vChineseBrush.setLocked(false);
            vCrayon.setLocked(false);
            vMarker.setLocked(false);
            vAirBrush.setLocked(false);
        } else {
            setTransparent(0.3f);

            vPencil.setLocked(true);
            vChineseBrush.setLocked(true);
            vCrayon.setLocked(true);
            vMarker.setLocked(true);
            vAirBrush.setLocked(true);
        }
    }

    /**
     * One palette swatch; it keeps the position and color from its last bind, and onColor uses
     * them to reorder colorList.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.color)
        ColorView vColor;

        View root;

        private int index = 0;
        private int color;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            ButterKnife.bind(this, itemView);
            initViews();
        }

        private void initViews() {
            // Marks the panel's current-color view as activated each time a holder is created.
            vCurrentColor.setActivated(true);
        }

        /**
         * Only the swatch whose position equals selectedColorPosition is highlighted; every other
         * one is cleared, because holders are reused.
         */
        public void loadColor(int index, int color) {
            this.index = index;
            this.color = color;
            vColor.setColor(color);
            if (index == selectedColorPosition) {
                vColor.setSelected(true);
            } else {
                vColor.setSelected(false);
            }
        }


        @OnClick(R.id.color)
        public void onColor() {
            // index is the position from the last bind. notifyItemRangeChanged then rebinds rows
            // 0..index so every shifted row gets its new index; e.g. tapping index 4 moves that
            // color to 0 and rebinds rows 0–4.
            vColor.setSelected(true);

            // 選択された色をリストの先頭に移動する

            colorList.remove(index);
            colorList.addFirst(this.color);

            selectedColorPosition = 0;

            colorAdapter.notifyItemMoved(index, 0);
            colorAdapter.notifyItemRangeChanged(0, index + 1);

            vColorPalette.scrollToPosition(0);

            // mHSL is rebuilt from the tapped RGB so both sliders start from this color, and then
            // the brush and the sliders receive it.
            mHSL = new HSLColor(HSLColor.fromRGB(this.color));
            presentCurrentColor(this.color);
            updateHslColor();
        }

    }

    /**
     * Adapter reading colorList directly with no copy, so every change to colorList needs a
     * matching notify call, as done throughout this class.
     */
    private class ColorPaletteAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's layout params come from the
            // RecyclerView's defaults rather than from the layout file's root.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_color_btn, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.loadColor(position, colorList.get(position));
        }

        @Override
        public int getItemCount() {
            return colorList.size();
        }

        /**
         * Replaces one slot's color in place without reordering; the HSL sliders call this when a
         * drag ends.
         */
        public void updateColor(int index, int color) {
            colorList.set(index, color);
            notifyItemChanged(index);
        }
    }

}
