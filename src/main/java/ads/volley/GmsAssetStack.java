/*
 * Routes some requests onto a second path built from the stored context and falls back to the
 * superclass otherwise; a request qualifies when request.a() is 0, its URL matches a pattern read
 * from settings and GmsAvailability passes. newRequestQueue is the only way to create an instance.
 */
package ads.volley;

import android.content.Context;

import client.AdsServices;
import client.Warmup;

import com.google.android.gms.internal.ads.F7;
import com.google.android.gms.internal.ads.Gf;
import com.google.android.gms.internal.ads.K7;
import com.google.android.gms.internal.ads.Nf0;
import com.google.android.gms.internal.ads.Of0;
import com.google.android.gms.internal.ads.g7;
import com.google.android.gms.internal.ads.hk;
import com.google.android.gms.internal.ads.k7;
import com.google.android.gms.internal.ads.l7;
import com.google.android.gms.internal.ads.r7;
import com.google.android.gms.internal.ads.x7;
import com.google.android.gms.internal.ads.y7;

import common.GmsAvailability;

import java.io.File;
import java.util.regex.Pattern;

public final class GmsAssetStack extends y7 {
  private final Context context;

  /**
   * Private, so the context is set once here and read only by a().
   */
  private GmsAssetStack(Context context, x7 httpStack) {
    super(httpStack);
    this.context = context;
  }

  public static l7 newRequestQueue(Context context) {
    GmsAssetStack network = new GmsAssetStack(context, new K7(null, null));
    // The cache folder "admob_volley" sits under the app's cache directory.
    File cacheDir = new File(
        Of0.a(Nf0.a(), context.getCacheDir(), "admob_volley"));
    l7 queue =
        new l7(new F7(cacheDir, 20971520), network, 4);
    queue.d();
    return queue;
  }

  // Requests whose URL matches the flag pattern are served through Google Play services when available.
  @Override
  public final g7 a(k7 request) throws r7 {
    if (request.a() == 0
        && Pattern.matches((String) AdsServices.getSettings().a(Gf.w4),
          request.r())) {
      Context context = this.context;
      Warmup.prepare();
      if (GmsAvailability.isAvailable(context, 13400000)) {
        hk network = new hk(this.context);
        g7 response = network.a(request);
        if (response != null) {
          AdLog.log("Got gmscore asset response: ".concat(String.valueOf(request.r())));
          return response;
        }
        // A null response is only logged; control falls through to super.a, so the request is
        // still handled.
        AdLog.log("Failed to get gmscore asset response: ".concat(String.valueOf(request.r())));
      }
    }
    return super.a(request);
  }
}
