package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.SetNickContract;

public class SetNickPresenter extends ViewModel implements SetNickContract.Presenter {

    private MyAppModel appModel;
    private SetNickContract.SetNickView setNickView;

    public SetNickPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // A component that is not a SetNickView is ignored, and any earlier view stays attached.
        if (component instanceof SetNickContract.SetNickView){
            setNickView = (SetNickContract.SetNickView) component;
        }
    }

    /**
     * Clears the view so this ViewModel, which can outlive its screen, does not hold on to it.
     */
    @Override
    public void dispatch() {
        setNickView = null;
    }

    @Override
    public void sendPostUpdateMemberInfoRequest(String memberName) {

    }
}
