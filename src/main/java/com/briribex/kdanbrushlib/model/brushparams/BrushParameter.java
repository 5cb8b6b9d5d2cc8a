/*
 * Holds one integer brush setting with a min, max, default and enabled flag, and notifies a
 * listener on each setValue. Subclasses supply only a label and a JSON name. A stored -1 means
 * unset, so getValue returns the default until a value is set. The other setters return this for
 * chaining, and they neither clamp nor notify.
 */
package com.briribex.kdanbrushlib.model.brushparams;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrushParameter {


    /**
     * 绘笔参数值被改动时的回调（在setValue时触发）
     */
    public interface OnBrushParameterChangedListener {
        void onChanged(BrushParameter parameter);
    }

    /**
     * Must not be null, because setValue calls it unconditionally.
     */
    private final OnBrushParameterChangedListener listener;

    private int max; // 值的最大值
    private int min; // 值的最小值
    private int value = -1; // 值
    private int default_value; // 默认值
    private boolean enable = true; // 此项值是否生效

    public BrushParameter(OnBrushParameterChangedListener listener) {
        this.listener = listener;
    }


    public abstract String getLabel();


    public abstract String getJsonObjectName();


    /**
     * Writes only the numbers and the flag; the getJsonObjectName string is not put into this
     * object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("max", max);
        jsonObject.put("min", min);
        jsonObject.put("default_value", default_value);
        jsonObject.put("value", value);
        jsonObject.put("enable", enable);
        return jsonObject;
    }

    /**
     * Every key must be present, or getInt/getBoolean throws after the earlier fields are already
     * overwritten. No listener call is made here.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        max = jsonObject.getInt("max");
        min = jsonObject.getInt("min");
        default_value = jsonObject.getInt("default_value");
        value = jsonObject.getInt("value");
        enable = jsonObject.getBoolean("enable");
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public boolean isEnable() {
        return enable;
    }

    public BrushParameter setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public int getDefault() {
        return default_value;
    }

    public int getValue() {
        return value == -1 ? default_value : value;
    }

    public BrushParameter setMax(int max) {
        this.max = max;
        return this;
    }

    public BrushParameter setMin(int min) {
        this.min = min;
        return this;
    }

    public BrushParameter setDefault(int default_value) {
        this.default_value = default_value;
        return this;
    }

    /**
     * Clamps into [min, max] before storing: with min 0 and max 100, 150 stores 100 and -5 stores
     * 0. The listener fires even when nothing changed.
     */
    public BrushParameter setValue(int value) {
        if (value > max) {
            this.value = max;
        } else if (value < min) {
            this.value = min;
        } else {
            this.value = value;
        }
        listener.onChanged(this);
        return this;
    }
}
