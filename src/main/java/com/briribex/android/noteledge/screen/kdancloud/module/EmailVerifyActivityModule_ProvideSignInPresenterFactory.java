/*
 * Supplies EmailVerifyPresenter instances: each get call takes a MyAppModel from the held
 * provider, gives it to the module's provideSignInPresenter method and fails if that returns null.
 * The module and provider are set once, by the constructor or by create.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailVerifyActivityModule_ProvideSignInPresenterFactory implements Factory<EmailVerifyPresenter> {
  private final EmailVerifyActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public EmailVerifyActivityModule_ProvideSignInPresenterFactory(EmailVerifyActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public EmailVerifyPresenter get() {  
    // The module method called here is provideSignInPresenter, and its return value must be
    // assignable to EmailVerifyPresenter for this line to compile.
    return Preconditions.checkNotNull(
        module.provideSignInPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EmailVerifyPresenter> create(EmailVerifyActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new EmailVerifyActivityModule_ProvideSignInPresenterFactory(module, myAppModelProvider);
  }
}
