/*
 * Applies each StreamData update to the home screen by working through its areas in a fixed order:
 * help text, event message, player, footer, free text, chat and the display-period check. An area
 * is acted on only when its hash-change flag is set; the footer and free-text areas are also
 * handled on the fragment's first load, while the player area is skipped then. The observer writes
 * straight into the fragment's binding views, its view model's thumbnail and uiState, and the
 * fragment flags isFirstLoad and isPausedByStream. After all areas, uiState is applied to the
 * fragment and isFirstLoad is cleared, so later updates react only to changed areas.
 */
package app.home.stream;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;

import androidx.lifecycle.Observer;

import app.databinding.EventInfoBottomSheetViewBindingBase;
import app.databinding.FragmentHomeBindingBase;
import app.locale.LocaleManager;
import jp.symetix.streaming.core.model.response.AreaState;
import jp.symetix.streaming.core.model.response.Content;
import jp.symetix.streaming.core.model.response.ContentMessage;
import jp.symetix.streaming.core.model.response.ContentPlayer;
import jp.symetix.streaming.core.model.response.PlayerArea;
import jp.symetix.streaming.core.model.response.PlayerContent;
import jp.symetix.streaming.core.model.response.PlayerFooter;
import jp.symetix.streaming.core.model.response.StateVisibility;
import jp.symetix.streaming.core.model.response.StreamData;
import jp.symetix.streaming.core.model.response.StreamMessageType;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;
import jp.symetix.streaming.ui.widget.LocalizationTextView;
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView;
import jp.symetix.viewerapp.R;

import java.util.List;
import java.util.ListIterator;

import player.core.PlayerController;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StreamDataObserver implements Observer {

    /**
     * Every view, flag and view-model value this observer changes is reached through this
     * fragment.
     */
    public final HomeFragment fragment;

    public StreamDataObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        HomeFragment fragment = this.fragment;
        // The cast assumes the observed value is a StreamData; any other type throws
        // ClassCastException here.
        StreamData streamData = (StreamData) data;

        RelatedEventBottomSheetView relatedEventView = ((FragmentHomeBindingBase) fragment.getBinding()).relatedEventView;
        // String.valueOf turns a null stream state into the text "null" rather than failing.
        // Unlike the other areas, the help text is set on every update.
        relatedEventView.setHelpText(String.valueOf(streamData.getStreamState()));
        EventInfoBottomSheetViewBindingBase relatedEventBinding = relatedEventView.binding;
        // The script is built from the help text as read back from the view, so the page's
        // help_text function receives whatever setHelpText stored. The callback is null, so the
        // script's result is ignored.
        relatedEventBinding.webViewHelpText.evaluateJavascript(new StringBuilder("help_text('").append(relatedEventView.getHelpText()).append("');").toString(), null);

        // This flag only records whether the event date text is visible at this point. It is used
        // once, to hide that text before the new message is applied.
        boolean isComplete;
        PlayerArea playerArea = streamData.getPlayerArea();

        String text = "";

        if (playerArea != null) {
            PlayerContent content = playerArea.getContent();
            if (content != null) {
                ContentMessage message = content.getMessage();
                // The message section runs only when the message is marked as changed; otherwise
                // the title, date text and thumbnail keep their last state.
                if (message != null && message.isHashChange()) {
                    LocalizationTextView localizationTextView = ((FragmentHomeBindingBase) fragment.getBinding()).eventDateText;
                    if (localizationTextView.getVisibility() == View.VISIBLE) {
                        isComplete = true;
                    } else {
                        isComplete = false;
                    }
                    if (isComplete) {
                        localizationTextView.setVisibility(View.GONE);
                    }

                    // Intrinsics.areEqual tolerates null, so a null or any other non-SHOW state
                    // takes the branch below that clears the thumbnail and hides the title.
                    if (Intrinsics.areEqual(message.getState(), StateVisibility.SHOW.getValue())) {

                        LocalizationTextView localizationTextView2 = ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText;
                        localizationTextView2.setVisibility(View.VISIBLE);

                        HomeViewModel viewModel = fragment.getViewModel();
                        String thumbnail = message.getThumbnail();
                        // The TRUE pair carries the message thumbnail, which may itself be null.
                        // It is the counterpart of the FALSE pair posted in the hide branch.
                        viewModel.thumbnail.setValue(new Pair<Boolean, String>(Boolean.TRUE, thumbnail));

                        String messageType = message.getMessageType();
                        if (Intrinsics.areEqual(messageType, StreamMessageType.Custom.getValue())) {
                            Log.d("H.NH", Intrinsics.stringPlus("tvStatus set custom message ", message.getCustomMessage()));

                            LocalizationTextView statusText = ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText;
                            String customMessage = message.getCustomMessage();
                            // A missing custom message becomes an empty title instead of passing
                            // null to the view.
                            if (customMessage == null) {
                                customMessage = "";
                            }
                            statusText.setNonLocalizationText(customMessage);
                        } else if (Intrinsics.areEqual(messageType, StreamMessageType.AccessLimitViewer.getValue())) {
                            // For the access-limit message, the free-text URLs are loaded and the
                            // date text hidden just above is made visible again with its own
                            // localized message. The player controller is released and the
                            // progress bar hidden.
                            fragment.loadFreeTextUrls();

                            ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText.setLocalizedText(fragment.newContext, R.string.espa_message_access_limit_view);
                            ((FragmentHomeBindingBase) fragment.getBinding()).eventDateText.setLocalizedText(fragment.newContext, R.string.espa_message_access_limit_view_top);

                            LocalizationTextView localizationTextView3 = ((FragmentHomeBindingBase) fragment.getBinding()).eventDateText;
                            localizationTextView3.setVisibility(View.VISIBLE);

                            ((FragmentHomeBindingBase) fragment.getBinding()).playerView.getPlayerController().release();
                            ((FragmentHomeBindingBase) fragment.getBinding()).playerProgressBar.setVisibility(View.INVISIBLE);
                        } else {
                            // These remaining types only change the title text. A type matching
                            // none of the four leaves the title visible with whatever text it
                            // already had.
                            if (Intrinsics.areEqual(messageType, StreamMessageType.EventNotStartedYet.getValue())) {
                                Log.d("H.NH", "tvStatus set EventNotStartedYet");
                                ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText.setLocalizedText(fragment.newContext, R.string.espa_message_event_not_started_yet);
                            } else if (Intrinsics.areEqual(messageType, StreamMessageType.EventEndedText.getValue())) {
                                Log.d("H.NH", "tvStatus set EventEnded");
                                ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText.setLocalizedText(fragment.newContext, R.string.espa_message_event_ended);
                            } else if (Intrinsics.areEqual(messageType, StreamMessageType.ArchiveStartedSoon.getValue())) {
                                Log.d("H.NH", "tvStatus set ArchiveStartedSoon");
                                ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText.setLocalizedText(fragment.newContext, R.string.espa_message_archive_stream_started_soon);
                            }
                        }
                    } else {
                        HomeViewModel viewModel2 = fragment.getViewModel();
                        // Posts a FALSE pair with no thumbnail, the counterpart of the TRUE pair
                        // posted in the show branch.
                        Pair<Boolean, String> idPair = new Pair<Boolean, String>(Boolean.FALSE, null);
                        viewModel2.thumbnail.setValue(idPair);

                        LocalizationTextView localizationTextView2 = ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText;
                        localizationTextView2.setVisibility(View.GONE);
                    }
                }
            }
        }

        PlayerArea playerArea2 = streamData.getPlayerArea();
        if (playerArea2 != null) {
            PlayerContent content2 = playerArea2.getContent();
            if (content2 != null) {
                ContentPlayer player = content2.getPlayer();
                // A null player, an unchanged hash or the first load skip this section. On first
                // load the player is not paused, resumed or restarted from this data.
                if (player != null && player.isHashChange() && !fragment.isFirstLoad) {
                    if (Intrinsics.areEqual(player.getState(), StateVisibility.SHOW.getValue())) {
                        Boolean isLive = player.isLive();
                        // A null isLive leaves the live mode as it was, but the DRM and resume
                        // checks below still run.
                        if (isLive != null) {
                            if (isLive.booleanValue()) {
                                ((FragmentHomeBindingBase) fragment.getBinding()).playerControls.setLiveMode(true);

                                PlayerController playerController = ((FragmentHomeBindingBase) fragment.getBinding()).playerView.getPlayerController();
                                long position = playerController.getPosition();
                                // Seeks forward from the current position by the reported
                                // live-edge latency. For example, a position of 60000 with a
                                // latency of 3000 seeks to 63000.
                                playerController.seekTo(playerController.getLiveEdgeLatency() + position);
                            } else {
                                ((FragmentHomeBindingBase) fragment.getBinding()).playerControls.setLiveMode(false);
                            }
                        }

                        // A changed DRM asset takes precedence: playback is restarted, and the
                        // paused-by-stream flag is left as it is.
                        if (player.isDrmAssetIdChange()) {
                            fragment.restartPlayback();
                        } else if (fragment.isPausedByStream) {
                            fragment.isPausedByStream = false;
                            ((FragmentHomeBindingBase) fragment.getBinding()).playerView.getPlayerController().playbackController.play();
                        }
                    } else {
                        // Marks this pause as coming from the stream so that a later SHOW state
                        // resumes playback.
                        fragment.isPausedByStream = true;
                        ((FragmentHomeBindingBase) fragment.getBinding()).playerView.getPlayerController().playbackController.pause();
                        ((FragmentHomeBindingBase) fragment.getBinding()).playerControls.setLiveMode(false);
                    }
                }
            }
        }

        PlayerArea playerArea3 = streamData.getPlayerArea();
        if (playerArea3 != null) {
            PlayerFooter footer = playerArea3.getFooter();
            // Unlike the player section, the footer is also rebuilt on the first load even when
            // its hash did not change.
            if (footer != null && (footer.isHashChange() || fragment.isFirstLoad)) {
                if (Intrinsics.areEqual(footer.getState(), StateVisibility.SHOW.getValue())) {
                    LinearLayout linearLayout = ((FragmentHomeBindingBase) fragment.getBinding()).bottomRightLayout;
                    linearLayout.setVisibility(View.VISIBLE);

                    String appName = footer.getAppName();
                    // An empty or missing app name hides the end-time view rather than showing
                    // blank text.
                    if (appName == null || appName.length() == 0) {
                        TextView localizationTextView4 = ((FragmentHomeBindingBase) fragment.getBinding()).endTimeText;
                        localizationTextView4.setVisibility(View.GONE);
                    } else {
                        ((FragmentHomeBindingBase) fragment.getBinding()).endTimeText.setText(appName);
                        TextView localizationTextView5 = ((FragmentHomeBindingBase) fragment.getBinding()).endTimeText;
                        localizationTextView5.setVisibility(View.VISIBLE);
                    }

                    LocaleManager localeManager = LocaleManager.INSTANCE;
                    // The language code of the current locale is used to pick the start-time and
                    // archive-range entries below.
                    String languageCode = localeManager.currentLanguageCode(fragment.getContext());

                    String shootingAngle = footer.getShootingAngle();

                    // Each part of the time text ends in a newline when present and stays empty
                    // otherwise. Missing parts therefore leave no blank lines between the others.
                    String text_multiAngle = "";
                    if (shootingAngle != null) {
                        String multiAngleText = footer.getShootingAngle();
                        if (multiAngleText != null && multiAngleText.length() != 0) {
                            text_multiAngle = Intrinsics.stringPlus(shootingAngle, "\n");
                        }
                    }

                    String text_startTime = "";
                    List<Content> startTime = footer.getStartTime();
                    Content content3;
                    if (startTime != null) {
                        // Last entry in the current language
                        ListIterator<Content> listIterator = startTime.listIterator(startTime.size());
                        // Scanning backwards returns the last entry whose language matches. If
                        // none matches, content3 ends null and the start-time part stays empty.
                        // For example, with entries en "A", ja "B", en "C" and language en, the
                        // result is "C".
                        while (true) {
                            if (!listIterator.hasPrevious()) {
                                content3 = null;
                                break;
                            }
                            content3 = listIterator.previous();
                            if (Intrinsics.areEqual(content3.getLanguage(), languageCode)) {
                                break;
                            }
                        }
                        Content content4 = content3;
                        if (content4 != null) {
                            String startedText = content4.getContent();
                            if (startedText != null && startedText.length() != 0) {
                                text_startTime = Intrinsics.stringPlus(content4.getContent(), "\n");
                            }
                        }
                    }

                    List<Content> archiveRange = footer.getArchiveRange();
                    if (archiveRange != null) {
                        // Last entry in the current language
                        ListIterator<Content> listIterator2 = archiveRange.listIterator(archiveRange.size());
                        while (true) {
                            if (!listIterator2.hasPrevious()) {
                                // content3 is reused from the start-time search and is set again
                                // here before the archive result is read.
                                content3 = null;
                                break;
                            }
                            content3 = listIterator2.previous();
                            if (Intrinsics.areEqual(content3.getLanguage(), languageCode)) {
                                break;
                            }
                        }
                        Content archiveRange2 = content3;
                        if (archiveRange2 != null) {
                            String archiveContent = archiveRange2.getContent();
                            if (archiveContent != null && archiveContent.length() != 0) {
                                // The archive part goes into text, which was declared near the top
                                // of the method and is still empty unless set here.
                                text = Intrinsics.stringPlus(archiveRange2.getContent(), "\n");
                            }
                        }
                    }

                    // For example, angle "Cam 2", start time "19:00" and no archive entry give
                    // "Cam 2\n19:00\n". If all three parts are missing the string is empty and
                    // isBlank hides the view.
                    String timeText = text_multiAngle + text_startTime + text;
                    if (StringsKt.isBlank(timeText)) {
                        TextView localizationTextView6 = ((FragmentHomeBindingBase) fragment.getBinding()).startTimeText;
                        localizationTextView6.setVisibility(View.GONE);
                    } else {
                        TextView localizationTextView7 = ((FragmentHomeBindingBase) fragment.getBinding()).startTimeText;
                        localizationTextView7.setVisibility(View.VISIBLE);
                        ((FragmentHomeBindingBase) fragment.getBinding()).startTimeText.setText(timeText);
                    }

                    ConstraintLayout constraintLayout = ((FragmentHomeBindingBase) fragment.getBinding()).rootLayout;
                    // The height task runs once, just before the next draw, after the visibility
                    // and text changes above have been laid out. It gets argument 0 and the root
                    // layout.
                    OneShotPreDrawListener.add(constraintLayout, new BottomSheetHeightTask(0, constraintLayout, fragment));
                } else {
                    LinearLayout linearLayout2 = ((FragmentHomeBindingBase) fragment.getBinding()).bottomRightLayout;
                    linearLayout2.setVisibility(View.GONE);

                    LinearLayout view = ((FragmentHomeBindingBase) fragment.getBinding()).bottomRightLayout;
                    // The hidden footer queues the same task with argument 1, tied to the
                    // bottom-right layout instead of the root.
                    OneShotPreDrawListener.add(view, new BottomSheetHeightTask(1, view, fragment));
                }
            }
        }

        AreaState freeTextArea = streamData.getFreeTextArea();
        // Like the footer, free text reacts to a hash change or to the first load.
        if (freeTextArea != null && (freeTextArea.isHashChange() || fragment.isFirstLoad)) {
            String freeTextContent = freeTextArea.getContent();
            // Both non-empty content and a SHOW state are needed. Empty content with a SHOW state
            // still hides the free text.
            if (freeTextContent != null && freeTextContent.length() != 0
                    && Intrinsics.areEqual(freeTextArea.getState(), StateVisibility.SHOW.getValue())) {

                // The uiState flag is set before resetViewState and the visibility call, and
                // applyViewState at the end of the method applies uiState once more.
                fragment.getViewModel().uiState.isFreeTextVisible = true;
                fragment.resetViewState();
                fragment.setFreeTextVisible(true);
                WebView webView = ((FragmentHomeBindingBase) fragment.getBinding()).helpWebView;

                webView.getSettings().setUseWideViewPort(true);
                webView.setBackgroundColor(webView.getResources().getColor(R.color.colorDarkWhite, null));

                // The viewport tag is put before the content so the page lays out at device width
                // at a fixed 0.6 scale that the user cannot change.
                String freeTextStyleMeta = "<meta content=\"width=device-width, initial-scale=0.6, maximum-scale=0.6, user-scalable=0\"  name=\"viewport\"/>";
                String freeText = Intrinsics.stringPlus(freeTextStyleMeta, freeTextContent);
                // The HTML is loaded from the string itself with UTF-8 encoding and no base or
                // history URL.
                webView.loadDataWithBaseURL(null, freeText, "text/html; charset=UTF-8", "UTF-8", null);
            } else {
                fragment.getViewModel().uiState.isFreeTextVisible = false;
                fragment.setFreeTextVisible(false);
            }
        }

        AreaState chatArea = streamData.getChatArea();
        // Chat reacts only to a hash change, not to the first load. Without the flag, the chat
        // view keeps its current visibility.
        if (chatArea != null && chatArea.isHashChange()) {
            boolean isShowChat = chatArea.isShow();
            View view2 = ((FragmentHomeBindingBase) fragment.getBinding()).chatView;
            // The values 0 and 8 are View.VISIBLE and View.GONE.
            view2.setVisibility(isShowChat ? 0 : 8);
            if (isShowChat) {
                // The language is refreshed only when the chat is shown.
                fragment.refreshLanguage();
            }

            fragment.getViewModel().uiState.chatVisible = isShowChat;
            ((FragmentHomeBindingBase) fragment.getBinding()).relatedEventView.setViewExpandState(isShowChat);
        }

        // The display-period check runs after the message section. Outside the display period it
        // overrides any title text and thumbnail set above with the channel-ended message and a
        // TRUE pair without a thumbnail.
        if (!streamData.isDisplayPeriod()) {
            fragment.loadFreeTextUrls();

            LocalizationTextView localizationTextView8 = ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText;
            localizationTextView8.setVisibility(View.VISIBLE);

            fragment.getViewModel().thumbnail.setValue(new Pair<Boolean, String>(Boolean.TRUE, null));

            ((FragmentHomeBindingBase) fragment.getBinding()).eventTitleText.setLocalizedText(fragment.newContext, R.string.espa_message_streaming_channel_ended);
        }
        // uiState is applied once every section has updated it. isFirstLoad is cleared only
        // afterwards, so each first-load check above still saw it set.
        fragment.applyViewState(fragment.getViewModel().uiState);
        if (fragment.isFirstLoad) {
            fragment.isFirstLoad = false;
        }
    }

}
