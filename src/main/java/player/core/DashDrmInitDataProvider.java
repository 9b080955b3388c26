/*
 * Finds DRM init data for a video track and an audio track in the first period of a DASH manifest.
 * prepare downloads and parses the manifest and passes it through the optional Transformer. It
 * then looks for init data declared on the first representation of each track through
 * getTrackInitData. Only if neither track yields usable data does it call downloadInitData, which
 * loads each track's initialization segment, using base URLs chosen by a policy, and reads init
 * data from the extracted format. Both results go into a DrmSessionPair, and either of them can be
 * null.
 */
package player.core;

import android.net.Uri;

import app.config.PlaybackConstants;
import app.drm.DrmSessionPair;
import app.http.HttpDataSourceConfig;
import app.log.Logger2;

import com.branovex.android.PlayerSDK;

import java.io.IOException;
import java.util.List;

import player.core.TrackRendererProvider.BaseSourceFactory;

public class DashDrmInitDataProvider extends BaseSourceFactory<h.g.a.b.y0.n0.j.b> {
   public DashDrmInitDataProvider(Transformer sessionManager) {
      super(sessionManager);
   }

   @Override
   public DrmSessionPair prepare(String url, boolean isIp, HttpDataSourceConfig httpDataSourceConfig, h.g.a.b.c1.n_2.a policyFactory) throws Exception {
      h.g.a.b.c1.f_2 dataSource = httpDataSourceConfig.createDataSource();
      Uri uri = Uri.parse(url);
      h.g.a.b.c1.h_2 dataSpec = new h.g.a.b.c1.h_2(uri, 0);
      h.g.a.b.c1.g_2 input = new h.g.a.b.c1.g_2(dataSource, dataSpec);

      h.g.a.b.x0.a manifest;
      try {
         // The input is closed in the finally block whether parsing succeeds or throws. A parse
         // failure propagates out of prepare.
         input.a();
         List<RendererFactoryProvider> rendererPlugins = PlayerSDK.rendererPlugins;
         // isIp fills the parser's second argument; DashSourceFactory fills the same slot from the
         // merge-video-tracks setting.
         DashManifestParser parser = new DashManifestParser(false, isIp, -9223372036854775807L, -9223372036854775807L);
         manifest = parser.a(dataSource.h(), input);
      } finally {
         input.close();
      }

      Transformer transformer = this.sessionManager;
      // With no Transformer the parsed manifest is used as is. Either way, the cast requires a
      // DASH manifest object.
      h.g.a.b.y0.n0.j.b dashManifest = (h.g.a.b.y0.n0.j.b) (transformer != null ? transformer.transform(manifest) : manifest);

      h.g.a.b.t0.c_2 videoResult = null;
      h.g.a.b.t0.c_2 audioResult = null;
      // A manifest with no periods returns a pair of two nulls, and no segment is downloaded.
      if (dashManifest.b() > 0) {
         h.g.a.b.y0.n0.j.f_2 period = dashManifest.a(0);
         h.g.a.b.t0.c_2 videoInitData = this.getTrackInitData(period, 2);
         h.g.a.b.t0.c_2 audioInitData = this.getTrackInitData(period, 1);
         boolean found = false;
         // Init data only counts if it carries scheme data besides the excluded scheme
         if (videoInitData != null) {
            // The loop stops at the first item that passes. So found ends true when any item
            // passes, and false when none does or the loop never runs.
            for(int i = 0; i < videoInitData.d && !found; ++i) {
               h.g.a.b.t0.c_2.b drmInitDataItem = videoInitData.a_4[i];
               if (!drmInitDataItem.c(PlaybackConstants.DRM_SCHEME_ID_4) && drmInitDataItem.e != null) {
                  found = true;
               } else {
                  found = false;
               }
            }

            if (!found) {
               Logger2.log("DashDrmInitDataProvider", "No scheme data found in manifest video DRM init data");
               videoInitData = null;
            }
         }

         if (audioInitData != null) {
            // Without this reset, a true left over from the video check would skip the audio loop
            // entirely.
            found = false;

            for(int i = 0; i < audioInitData.d && !found; ++i) {
               h.g.a.b.t0.c_2.b drmInitDataItem = audioInitData.a_4[i];
               if (!drmInitDataItem.c(PlaybackConstants.DRM_SCHEME_ID_4) && drmInitDataItem.e != null) {
                  found = true;
               } else {
                  found = false;
               }
            }

            if (!found) {
               Logger2.log("DashDrmInitDataProvider", "No scheme data found in manifest audio DRM init data");
               audioInitData = null;
            }
         }

         // Without usable init data in the manifest, read it from the initialization segments
         if (videoInitData == null && audioInitData == null) {
            // One policy object is created here and shared by the video download and the audio
            // download.
            h.g.a.b.c1.n_2 policy = policyFactory.create();
            videoResult = this.downloadInitData(dataSource, period, 2, policy);
            audioResult = this.downloadInitData(dataSource, period, 1, policy);
         } else {
            // If either track kept usable data, both manifest results are returned unchanged, so
            // the other track may be null and no segment is fetched.
            videoResult = videoInitData;
            audioResult = audioInitData;
         }
      }

      return new DrmSessionPair(videoResult, audioResult);
   }

   public final h.g.a.b.t0.c_2 getTrackInitData(h.g.a.b.y0.n0.j.f_2 period, int trackType) {
      // An index of -1, or an adaptation set with no representations, gives null. Otherwise only
      // the first representation's format is read.
      int trackAdaptationSetIndex = period.a(trackType);
      if (trackAdaptationSetIndex != -1) {
         h.g.a.b.y0.n0.j.a adaptationSet = period.c.get(trackAdaptationSetIndex);
         if (!adaptationSet.c.isEmpty()) {
            return adaptationSet.c.get(0).b.l;
         }
      }

      return null;
   }

   public final h.g.a.b.t0.c_2 downloadInitData(h.g.a.b.c1.f_2 dataSource, h.g.a.b.y0.n0.j.f_2 period, int trackType, h.g.a.b.c1.n_2 policy) throws IOException, InterruptedException {
      int trackAdaptationSetIndex = period.a(trackType);
      h.g.a.b.t0.c_2 drmInfo = null;
      if (trackAdaptationSetIndex != -1) {
         h.g.a.b.y0.n0.j.a adaptationSet = period.c.get(trackAdaptationSetIndex);
         if (!adaptationSet.c.isEmpty()) {
            h.g.a.b.y0.n0.j.i_2 representation = adaptationSet.c.get(0);
            h.g.a.b.y0.n0.j.h_2 initializationUri = representation.h_4;
            h.g.a.b.a0 initializationSample = null;
            if (initializationUri != null) {
               h.g.a.b.a0 format = representation.b;
               String mimeType = format.h_4;
               boolean isWebm = false;
               // Either webm prefix selects the first extractor type; every other MIME type
               // selects the second.
               if (!mimeType.startsWith("video/webm") && !mimeType.startsWith("audio/webm")) {
                  isWebm = false;
               } else {
                  isWebm = true;
               }

               h.g.a.b.u0.g_2 extractor = isWebm ? new h.g.a.b.u0.z.d(0) : new h.g.a.b.u0.b0.d();
               h.g.a.b.y0.m0.e extractorWrapper = new h.g.a.b.y0.m0.e(extractor, trackType, format, false);
               IOException exception = null;
               boolean success = false;
               String baseUrl = null;

               // Try base URLs picked by the policy until one loads or the same one fails again
               while(true) {
                  String newBaseUrl = policy.d(representation.c);
                  // On the first pass exception is null, so a load is always attempted. After a
                  // failure, the stored exception is thrown unless the policy offers a different
                  // base URL.
                  if (!h.g.a.b.d1.z.a(newBaseUrl, baseUrl) || exception == null) {
                     Uri uri = initializationUri.b(newBaseUrl);
                     long start = initializationUri.a_4;
                     long length = initializationUri.b_4;
                     String cacheKey = representation.i();
                     h.g.a.b.c1.h_2 dataSpec = new h.g.a.b.c1.h_2(uri, start, length, cacheKey);
                     h.g.a.b.c1.t statsDataSource = new h.g.a.b.c1.t(dataSource);

                     try {
                        extractorWrapper.b(null, -9223372036854775807L, -9223372036854775807L);

                        try {
                           h.g.a.b.c1.h_2 loadDataSpec = dataSpec.b(0L);
                           long readPosition = loadDataSpec.e;
                           long requestLength = statsDataSource.d(loadDataSpec);
                           h.g.a.b.u0.d input = new h.g.a.b.u0.d(statsDataSource, readPosition, requestLength);
                           h.g.a.b.u0.g_2 initExtractor = extractorWrapper.a;
                           int result;
                           // Calls d on the extractor until it returns something other than 0; the
                           // result is then checked against 1.
                           for (result = 0; result == 0; result = initExtractor.d(input, h.g.a.b.y0.m0.k_2.j)) {
                           }
                           h.g.a.b.b1.b.e(result != 1);
                        } finally {
                           // Close failures are swallowed so they cannot replace the read's own
                           // outcome or exception.
                           try {
                              statsDataSource.a.close();
                           } catch (IOException ignored) {
                           }
                        }

                        exception = null;
                        String url = dataSpec.a_4.toString();
                        policy.b(url, 1);
                        success = true;
                     } catch (IOException e) {
                        // When the policy call with 2 returns false, the IOException leaves the
                        // method at once instead of trying another base URL.
                        if (!policy.b(dataSpec.a_4.toString(), 2)) {
                           throw e;
                        }

                        Logger2.log("DashDrmInitDataProvider", "Failed segment download, base url: " + newBaseUrl + " error: " + e.getMessage());
                        exception = e;
                     }

                     if (success) {
                        // Only the first extracted format is used. No formats leaves
                        // initializationSample null, so the method returns null.
                        h.g.a.b.a0[] formats = extractorWrapper.j;
                        if (formats != null && formats.length > 0) {
                           initializationSample = formats[0];
                        }
                        break;
                     }

                     // Remembers the failed base URL so the next pass can compare the policy's
                     // next choice against it.
                     baseUrl = newBaseUrl;
                     continue;
                  }
                  throw exception;
               }
            }

            if (initializationSample != null) {
               drmInfo = initializationSample.l;
            }
         }
      }

      return drmInfo;
   }
}
