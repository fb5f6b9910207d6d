// Stand-in for Google+ sign-in (com.google.android.gms.plus, not served at any version): only the members
// Myprofile calls. Sign-in services are not rebuilt: no Google+ client ever connects and no person is signed in.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.plus.model.people.Person;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class Plus {

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API", new Api.zza<Api.zzb, PlusOptions>() {
        @Override
        public Api.zzb zza(Context context, Looper looper, zzf settings, PlusOptions options,
                           GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            // a client that does nothing: it is never connected and offers no sign-in
            return (Api.zzb) Proxy.newProxyInstance(Plus.class.getClassLoader(), new Class<?>[]{Api.zzb.class},
                    new InvocationHandler() {
                        public Object invoke(Object client, Method method, Object[] args) {
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                    });
        }
    }, new Api.zzc<Api.zzb>());

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();

    public static final Accounts AccountApi = new Accounts();

    public static final class PlusOptions implements Api.ApiOptions.Optional {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class People {
        /**
         * Always null here, whereas Google+ sign-in returns the signed-in user's profile once the
         * client is connected.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    public static final class Accounts {
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
        }

        /**
         * Returns a result that is already canceled and revokes nothing, whereas the real call
         * revokes the app's access and disconnects the client.
         */
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            return PendingResults.canceledPendingResult();
        }
    }
}
