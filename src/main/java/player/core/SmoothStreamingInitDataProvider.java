/*
 * Reads DRM init data from a Smooth Streaming manifest. prepare downloads and parses the manifest,
 * closing the input even on failure, and applies the optional Transformer. It then turns the
 * manifest's protection element into one init data object for video and one for audio.
 */
package player.core;

import android.net.Uri;

import app.drm.DrmSessionPair;
import app.http.HttpDataSourceConfig;

import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;

import player.core.TrackRendererProvider.BaseSourceFactory;

public class SmoothStreamingInitDataProvider extends BaseSourceFactory<h.g.a.b.y0.p0.e.a> {
   public SmoothStreamingInitDataProvider(Transformer<h.g.a.b.y0.p0.e.a> sessionManager) {
      super(sessionManager);
   }

   @Override
   public DrmSessionPair prepare(String url, boolean isIp, HttpDataSourceConfig httpDataSourceConfig, h.g.a.b.c1.n_2.a networkFactory) throws Exception {
      h.g.a.b.c1.f_2 mm = httpDataSourceConfig.createDataSource();
      // Reading starts at offset 0 of the manifest URL.
      h.g.a.b.c1.g_2 input = new h.g.a.b.c1.g_2(mm, new h.g.a.b.c1.h_2(Uri.parse(url), 0));

      h.g.a.b.x0.a manifest;
      try {
         input.a();
         manifest = (new SsManifestParser()).a(mm.h(), input);
      } finally {
         input.close();
      }

      Transformer transformer = this.sessionManager;
      h.g.a.b.y0.p0.e.a streamElement = (h.g.a.b.y0.p0.e.a) (transformer != null ? transformer.transform(manifest) : manifest);

      h.g.a.b.y0.p0.e.a.a_2 protectionElement = streamElement.e;
      h.g.a.b.t0.c_2 vio = null;
      h.g.a.b.t0.c_2 aio = null;
      // Both entries reuse the same two protection element values and differ only in MIME type,
      // video/mp4 or audio/mp4. With no protection element, both stay null.
      if (protectionElement != null) {
         h.g.a.b.t0.c_2.b drmInitData = new h.g.a.b.t0.c_2.b(protectionElement.a, "video/mp4", protectionElement.b);
         vio = new h.g.a.b.t0.c_2((String)null, true, new h.g.a.b.t0.c_2.b[]{drmInitData});
         h.g.a.b.t0.c_2.b audioDrmInitData = new h.g.a.b.t0.c_2.b(streamElement.e.a, "audio/mp4", streamElement.e.b);
         aio = new h.g.a.b.t0.c_2((String)null, true, new h.g.a.b.t0.c_2.b[]{audioDrmInitData});
      }

      return new DrmSessionPair(vio, aio);
   }
}
