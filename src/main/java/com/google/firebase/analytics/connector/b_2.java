package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.o;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.b.av;
import com.google.android.gms.measurement.b.l;
import com.google.firebase.a.d_2;
import com.google.firebase.analytics.connector.internal.c_2;
import com.google.firebase.analytics.connector.internal.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees its fully
     * initialised fields.
     */
    private static volatile a_2 b;
    private final AppMeasurement c;
    final Map<String, Object> a;

    private b_2(AppMeasurement appMeasurement) {
        o.a(appMeasurement);
        this.c = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static a_2 a(com.google.firebase.b_2 app, Context context, d_2 subscriber) {
        o.a(app);
        o.a(context);
        o.a(subscriber);
        o.a(context.getApplicationContext());
        if (b == null) {
            synchronized (b_2.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (b == null) {
                    Bundle bundle = new Bundle(1);
                    if (app.f()) {
                        // Forward later changes of the data collection default to the measurement instance.
                        subscriber.a(com.google.firebase.a_2.class, Runnable::run, event -> {
                            // The handler runs inline and casts the shared instance to b_2, so it
                            // must keep holding this class's instance.
                            boolean enabled = ((com.google.firebase.a_2) event.b()).a;
                            synchronized (b_2.class) {
                                ((b_2) b).c.a(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.e());
                    }
                    b = new b_2(av.a(context, l.a(bundle)).i());
                }
            }
        }
        return b;
    }

    /**
     * An empty name is never treated as registered, and neither is a key whose value is null.
     */
    private final boolean a(String str) {
        return (str.isEmpty() || !this.a.containsKey(str) || this.a.get(str) == null) ? false : true;
    }

    @Override
    public a_2.a_3 a(String str, a_2.b_2 listener) {
        Object fiamListener;
        o.a(listener);
        // Only "fiam" and "crash" are accepted, and each only once. Other names, already used
        // names, or names that fail the internal.b_2 check return null and store nothing.
        if (com.google.firebase.analytics.connector.internal.b_2.a(str) && !a(str)) {
            AppMeasurement appMeasurement = this.c;
            if ("fiam".equals(str)) {
                fiamListener = new c_2(appMeasurement, listener);
            } else {
                fiamListener = "crash".equals(str) ? new e(appMeasurement, listener) : null;
            }
            if (fiamListener == null) {
                return null;
            }
            this.a.put(str, fiamListener);
            return new a_2.a_3() {};
        }
        return null;
    }

    @Override
    public void a(String str, String str2, Bundle bundle) {
        // A null bundle is replaced with an empty one so the checks below always get a non-null
        // bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // All three checks must pass, otherwise the event is dropped without any signal to the
        // caller.
        if (com.google.firebase.analytics.connector.internal.b_2.a(str) && com.google.firebase.analytics.connector.internal.b_2.a(str2, bundle) && com.google.firebase.analytics.connector.internal.b_2.a(str, str2, bundle)) {
            this.c.logEventInternal(str, str2, bundle);
        }
    }

    @Override
    public void a(String str, String str2, Object obj) {
        if (com.google.firebase.analytics.connector.internal.b_2.a(str) && com.google.firebase.analytics.connector.internal.b_2.a(str, str2)) {
            this.c.a(str, str2, obj);
        }
    }
}
