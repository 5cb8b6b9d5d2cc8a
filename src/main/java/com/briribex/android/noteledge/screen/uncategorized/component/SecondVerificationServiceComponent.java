/*
 * Dagger subcomponent with singleton scope that fills the injected fields of four verification
 * services from the bindings in SecondVerificationServiceModule. The general service and the
 * free-trial, subscription and space-subscription services each have their own inject overload,
 * and all four draw on this one module.
 */
package com.briribex.android.noteledge.screen.uncategorized.component;

import com.briribex.android.noteledge.screen.kdancloud.service.C365FreeTrialSecVerService;
import com.briribex.android.noteledge.screen.kdancloud.service.C365SubscribeSecVerService;
import com.briribex.android.noteledge.screen.kdancloud.service.SpaceSubscribeSecVerService;
import com.briribex.android.noteledge.screen.uncategorized.module.SecondVerificationServiceModule;
import com.briribex.android.noteledge.screen.uncategorized.service.SecondVerificationService;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = { SecondVerificationServiceModule.class })
public interface SecondVerificationServiceComponent {

    void inject(SecondVerificationService secondVerificationService);
    // Each service type needs its own overload because Dagger resolves member injection from the
    // parameter's declared type.
    void inject(C365FreeTrialSecVerService c365FreeTrialSecVerService);
    void inject(C365SubscribeSecVerService c365SubscribeSecVerService);
    void inject(SpaceSubscribeSecVerService spaceSubscribeSecVerService);

}
