/*
 * Binds the subscription screen's views into the activity's fields and routes taps to the
 * activity's handlers: the two plan buttons go to onCheckChanged, and the register and subscribe
 * buttons go to onRegister and onSubscribe, all set up in the constructor. Required lookups fail
 * fast if the layout lacks the id, while optional ones leave the field null. The four clickable
 * views are kept here so that unbind can detach their listeners after nulling the activity's
 * fields. unbind may run only once per binding.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

/**
 * Holds the activity until unbind; a null target marks the binding as already cleared.
 */
public class Creative365SubscribeActivity_ViewBinding implements Unbinder {
	private Creative365SubscribeActivity target;

	/**
	 * These references are kept only so unbind can remove the click listeners installed here.
	 */
	private View yearPlanClickView;
	private View quarterPlanClickView;
	private View registerClickView;
	private View subscribeClickView;

	/**
	 * Uses the window's decor view as the search root, so any id in the activity's content
	 * hierarchy can be found; call it after the content view is set.
	 */
	public Creative365SubscribeActivity_ViewBinding(Creative365SubscribeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public Creative365SubscribeActivity_ViewBinding(final Creative365SubscribeActivity target, View source) {
		this.target = target;

		View view;
		// Optional lookup: the field stays null when the layout has no coordinator_layout, so code
		// using it must allow for null.
		target.coordinatorLayout = Utils.findOptionalViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
		// Required lookups throw IllegalStateException naming the field when the id is missing or
		// the view has the wrong type.
		target.onlineServiceItem3Credit = Utils.findRequiredViewAsType(source, R.id.online_services_text_item3_creative365, "field 'onlineServiceItem3Credit'", TextView.class);
		target.extendToolItem3Close = Utils.findRequiredViewAsType(source, R.id.extends_tools_text_item3_product, "field 'extendToolItem3Close'", ImageView.class);
		target.premiumServicesItem1Close = Utils.findRequiredViewAsType(source, R.id.premium_services_text_item1_product, "field 'premiumServicesItem1Close'", ImageView.class);
		target.premiumServicesItem2Close = Utils.findRequiredViewAsType(source, R.id.premium_services_text_item2_product, "field 'premiumServicesItem2Close'", ImageView.class);
		target.premiumServicesItem3Close = Utils.findRequiredViewAsType(source, R.id.premium_services_text_item3_product, "field 'premiumServicesItem3Close'", ImageView.class);
		target.extendToolItem3Check = Utils.findRequiredViewAsType(source, R.id.extends_tools_text_item3_creative365, "field 'extendToolItem3Check'", ImageView.class);
		target.premiumServicesItem1Check = Utils.findRequiredViewAsType(source, R.id.premium_services_text_item1_creative365, "field 'premiumServicesItem1Check'", ImageView.class);
		target.premiumServicesItem2Check = Utils.findRequiredViewAsType(source, R.id.premium_services_text_item2_creative365, "field 'premiumServicesItem2Check'", ImageView.class);
		target.premiumServicesItem3FreeTrailDay = Utils.findRequiredViewAsType(source, R.id.premium_services_text_item3_creative365, "field 'premiumServicesItem3FreeTrailDay'", TextView.class);
		target.contentLayout = Utils.findOptionalViewAsType(source, R.id.creative365_table, "field 'contentLayout'", ConstraintLayout.class);
		// Uses plain findViewById, so this field may be null and its type is not checked here.
		target.maxHeightView = source.findViewById(R.id.table_spacing);
		target.subscribeLayout = Utils.findOptionalViewAsType(source, R.id.subscribe_layout, "field 'subscribeLayout'", ConstraintLayout.class);
		target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
		// One lookup serves both the field and the listener, and the description string names both
		// so a missing view reports each use.
		view = Utils.findRequiredView(source, R.id.year_plan, "field 'yearPrice' and method 'onCheckChanged'");
		target.yearPrice = Utils.castView(view, R.id.year_plan, "field 'yearPrice'", AppCompatRadioButton.class);
		yearPlanClickView = view;
		// The debouncing listener drops a click that arrives while an earlier click is still
		// pending, so a quick double tap calls onCheckChanged once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				// The clicked view is cast back to AppCompatRadioButton so onCheckChanged receives
				// the exact button that was tapped, year or quarter.
				target.onCheckChanged(Utils.castParam(clicked, "doClick", 0, "onCheckChanged", 0, AppCompatRadioButton.class));
			}
		});
		// The quarter plan shares the year plan's onCheckChanged handler; the handler tells them
		// apart by the button passed in.
		view = Utils.findRequiredView(source, R.id.quarter_plan, "field 'quarterPrice' and method 'onCheckChanged'");
		target.quarterPrice = Utils.castView(view, R.id.quarter_plan, "field 'quarterPrice'", AppCompatRadioButton.class);
		quarterPlanClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onCheckChanged(Utils.castParam(clicked, "doClick", 0, "onCheckChanged", 0, AppCompatRadioButton.class));
			}
		});
		view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onRegister'");
		target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
		registerClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onRegister();
			}
		});
		view = Utils.findRequiredView(source, R.id.subscribe, "field 'subscribe' and method 'onSubscribe'");
		target.subscribe = Utils.castView(view, R.id.subscribe, "field 'subscribe'", Button.class);
		subscribeClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSubscribe();
			}
		});
	}

	/**
	 * Clearing target first makes a second call throw instead of nulling the fields twice;
	 * afterwards every bound field on the activity is null.
	 */
	@Override
	public void unbind() {
		Creative365SubscribeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.coordinatorLayout = null;
		target.onlineServiceItem3Credit = null;
		target.extendToolItem3Close = null;
		target.premiumServicesItem1Close = null;
		target.premiumServicesItem2Close = null;
		target.premiumServicesItem3Close = null;
		target.extendToolItem3Check = null;
		target.premiumServicesItem1Check = null;
		target.premiumServicesItem2Check = null;
		target.premiumServicesItem3FreeTrailDay = null;
		target.contentLayout = null;
		target.maxHeightView = null;
		target.subscribeLayout = null;
		target.radioGroup = null;
		target.yearPrice = null;
		target.quarterPrice = null;
		target.register = null;
		target.subscribe = null;

		// Listeners are removed because each anonymous listener captures the activity, and the
		// views would otherwise keep referencing it.
		yearPlanClickView.setOnClickListener(null);
		yearPlanClickView = null;
		quarterPlanClickView.setOnClickListener(null);
		quarterPlanClickView = null;
		registerClickView.setOnClickListener(null);
		registerClickView = null;
		subscribeClickView.setOnClickListener(null);
		subscribeClickView = null;
	}
}
