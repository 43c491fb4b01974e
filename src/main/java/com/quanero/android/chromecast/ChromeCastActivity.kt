/*
 * Hands a video over to a Cast receiver and then gives way to the expanded controls screen. A
 * session listener, registered only between onResume and onPause, stores the connected CastSession
 * and calls setupCast; onCreate also picks up a session that already exists, and onResume calls
 * setupCast itself. setupCast either casts at the position from the intent or, when that position
 * is 0 and a video id is given, first asks CastViewModel for saved progress. castVideo registers
 * the media callback and loads the stream, and once the receiver reports playing, the callback
 * opens ExpandedControlsActivity and finishes this one.
 */
package com.quanero.android.chromecast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.base.BaseActivity
import com.quanero.android.util.Logger2
import com.quanero.android.resource.Resource
import dk.quanero.android.R
import org.json.JSONObject

class ChromeCastActivity : BaseActivity() {
    @BindView(R.id.chromecast_progressbar_container)
    lateinit var progressBar:LinearLayout
    @BindView(R.id.chromecast_text)
    lateinit var infoTextView:TextView

    // Chromecast objects
    private var castSession: CastSession? = null
    /**
     * Created in onCreate, then added to and removed from the session manager in onResume and
     * onPause, so session events arrive only while this screen is in the foreground.
     */
    private var sessionListener: SessionManagerListener<CastSession>? = null

    override fun getStatusBarColor(): Int {
        return R.color.offwhite_dark_tone
    }

    override fun getTrackingName(): String? {
        return TAG
    }

    override fun getTrackingPage(): String? {
        return null
    }

    override fun shouldHideSystemUi(): Boolean {
        return false
    }

    override fun dismissSnackbar() {}

    /**
     * Swaps the progress indicator for a message, which is used when no connection is available.
     */
    private fun showInfoMessage(resourceId:Int) {
        progressBar.visibility = View.GONE
        infoTextView.visibility = View.VISIBLE
        infoTextView.setText(resourceId)
    }

    private fun setupCast() {
        // With autoplay off nothing is cast, and onResume also finishes the activity in that case.
        if(!isAutoplayEnabled) {
            return
        }
        val startingPoint = intent.getLongExtra(VIDEO_STARTING_POINT, 0)
        val videoId = intent.getStringExtra(VIDEO_ID)
        // Saved progress is looked up only when no explicit position was passed. For example,
        // position 0 with id "abc" fetches progress for "abc" and casts from it, position 45000
        // casts from 45000 straight away, and position 0 with no id casts from 0.
        if(startingPoint == 0L && !TextUtils.isEmpty(videoId)) {
            val viewModel = ViewModelProviders.of(this).get(CastViewModel::class.java)
            // setupCast can run several times (from onResume and from each session start or
            // resume), so earlier observers are cleared to keep one result from triggering several
            // loads.
            viewModel.videoResult.removeObservers(this)
            viewModel.videoResult
                    .observe(this, Observer{
                        // Any result that is not loading starts a cast, errors included: a null
                        // resource or missing data falls back to position 0.
                        if(it?.status != Resource.Status.LOADING) {
                            castVideo(it?.data?:0)
                        }
                    })
            // videoId is non-null here because TextUtils.isEmpty treats null as empty.
            viewModel.setVideoId(videoId!!)
        } else {
            castVideo(startingPoint)
        }
    }

    /**
     * Hides the progress indicator before the inherited error handling runs.
     */
    override fun showErrorMessage(messageId: Int) {
        progressBar.visibility = View.GONE
        super.showErrorMessage(messageId)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        sessionListener = object : SessionManagerListener<CastSession> {

            private fun onApplicationConnected(castSession:CastSession ) {
                Logger2.debug(TAG, "onApplicationConnected()")
                this@ChromeCastActivity.castSession = castSession
                setupCast()
            }

            private fun onApplicationDisconnected() {
                Logger2.debug(TAG, "onApplicationDisconnected()")
                showInfoMessage(R.string.chromecast_no_connection)
            }

            override fun onSessionEnded(session: CastSession, error: Int) {
                Logger2.errorFormatted(TAG, "onSessionEnded(), error code: $error")
                onApplicationDisconnected()
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                onApplicationConnected(session)
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                Logger2.errorFormatted(TAG,"onSessionResumeFailed(), error code: $error")
                onApplicationDisconnected()
                showInfoMessage(R.string.chromecast_no_connection)
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                Logger2.debug(TAG, "onSessionStarted(), sessionId: $sessionId")
                onApplicationConnected(session)
            }

            override fun onSessionEnding(session: CastSession) {
                Logger2.debug(TAG, "onSessionEnding()")
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {
                Logger2.debug(TAG, "onSessionResuming()")
            }

            override fun onSessionStarting(session: CastSession) {
                Logger2.debug(TAG, "onSessionStarting()")
            }

            override fun onSessionStartFailed(session: CastSession, error: Int) {
                Logger2.errorFormatted(TAG, "onSessionStartFailed(), error code: $error")
                onApplicationDisconnected()
            }

            // A suspended session shows an error instead of the info text, and castSession is
            // kept. A later resume stores the session again and reruns setupCast.
            override fun onSessionSuspended(session: CastSession, reason: Int) {
                Logger2.errorFormatted(TAG, "onSessionSuspended(), reason: $reason")
                showErrorMessage(R.string.chromecast_no_connection)
            }
        }

        // An already connected session is stored here without casting, because setupCast runs from
        // onResume, which follows onCreate.
        val castSession = castContext?.takeIf { isCastReady() }
                ?.sessionManager?.currentCastSession
        castSession?.let {
            this.castSession = it
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_chromecast
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_format, menu)
        val item = CastButtonFactory.setUpMediaRouteButton(applicationContext, menu,
                R.id.media_route_menu_item)
        // The route button is always set up but is shown only when the application reports
        // Chromecast as enabled.
        item.isVisible = (applicationContext as QuaneRoApplication2).isChromecastEnabled
        return true
    }

    public override fun onDestroy() {
        // Detaches the media callback so the remote client holds no reference to this finished
        // activity.
        castSession?.let {
            it.remoteMediaClient?.let {
                castSession?.remoteMediaClient?.unregisterCallback(callback)
            }
        }
        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()
        castContext?.sessionManager?.removeSessionManagerListener(sessionListener,
                CastSession::class.java)
    }

    public override fun onResume() {
        super.onResume()
        castContext?.sessionManager?.addSessionManagerListener(sessionListener,
                CastSession::class.java)
        // This check comes after the listener is added, so the matching removal in onPause still
        // happens as the activity finishes.
        if(!isAutoplayEnabled) {
            finish()
            return
        }
        setupCast()
    }

    private fun castVideo(startingPoint:Long) {
        // Without a session or remote client nothing is loaded, and a later session start or
        // resume calls setupCast again.
        if (castSession == null) {
            Logger2.debug(TAG, "castVideo(), castSession is null")
            return
        }
        val remoteMediaClient = castSession?.remoteMediaClient
        if (remoteMediaClient == null) {
            Logger2.debug(TAG, "castVideo(), remoteMediaClient is null")
            return
        }
        // The callback is registered before load so the playing status that follows reaches it.
        remoteMediaClient.registerCallback(callback)

        /*
         * The settings need to be sent with the video
         */
        val customData = JSONObject()
        // When there is no user, put receives null and org.json leaves the userId key out instead
        // of storing a null value.
        val user = settings.user
        customData.put("userId", user?.userId)
        customData.put("refreshToken", settings.refreshToken)
        customData.put("countryCode", "dk")
        // The play URL extra becomes the media content id, and the position is passed to the
        // receiver as the start point with autoplay on.
        remoteMediaClient.load(MediaInfo
                .Builder(intent.getStringExtra(VIDEO_PLAY_URL))
                .build(),
                MediaLoadOptions.Builder()
                        .setAutoplay(true)
                        .setPlayPosition(startingPoint)
                        .setCustomData(customData)
                        .build())
    }

    private val callback: RemoteMediaClient.Callback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            // The isFinishing check keeps a second status update from launching the controls
            // twice, and the callback also unregisters itself before finishing.
            if (!isFinishing && castSession?.remoteMediaClient?.playerState ==
                    MediaStatus.PLAYER_STATE_PLAYING) {
                val intent = Intent(applicationContext, ExpandedControlsActivity::class.java)
                startActivity(intent)
                castSession?.remoteMediaClient?.unregisterCallback(this)
                finish()
            }
        }

        override fun onMetadataUpdated() {
            Logger2.debug( TAG, "onMetadataUpdated()")
        }

        override fun onQueueStatusUpdated() {
            Logger2.debug( TAG, "onQueueStatusUpdated()")
        }

        override fun onPreloadStatusUpdated() {
            Logger2.debug( TAG, "onPreloadStatusUpdated()")
        }

        override fun onSendingRemoteMediaRequest() {
            Logger2.debug( TAG, "onSendingRemoteMediaRequest()")
        }

        override fun onAdBreakStatusUpdated() {
            Logger2.debug( TAG, "onAdBreakStatusUpdated()")
        }
    }

    companion object Launcher {
        private const val TAG = "ChromeCastActivity"
        private const val VIDEO_PLAY_URL = "VIDEO_PLAY_URL"
        private const val VIDEO_STARTING_POINT = "VIDEO_STARTING_POINT"
        private const val VIDEO_ID = "VIDEO_ID"

        fun start(context: Context, playUrl: String, id: String?, startingPoint:Long) {
            val intent = Intent(context, ChromeCastActivity::class.java)
            intent.putExtra(VIDEO_PLAY_URL, playUrl)
            intent.putExtra(VIDEO_STARTING_POINT, startingPoint)
            intent.putExtra(VIDEO_ID, id)
            // A non-activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
            // required there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun useBackButtonToHome(): Boolean {
        return true
    }
}
