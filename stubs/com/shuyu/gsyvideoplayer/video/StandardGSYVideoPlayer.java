/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (GSYVideoPlayer, a video renderer, is not
 * served here): a FrameLayout that keeps the video's URL and title and shows a cover image, the
 * title and a play button. It decodes nothing: the button (or startPlayLogic, onVideoPause,
 * onVideoResume) moves it between normal, playing and paused, and the states are reported to the
 * VideoAllCallBack. One player plays at a time (GSYVideoManager). Subclasses may override
 * setStateAndUi to follow the states.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected final ImageView mThumbImageView;
    protected final TextView mTitleTextView;
    protected final TextView mStartButton;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected VideoAllCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mStartButton = new TextView(context);
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setBackgroundColor(Color.parseColor("#99000000"));
        mStartButton.setPadding(24, 12, 24, 12);
        mStartButton.setOnClickListener(v -> clickStart());
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Sets the video to play, stopping this player first; always accepted here. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isInPlayingState()) {
            release();
        }
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Back to the cover. */
    public void release() {
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Playing or paused. */
    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public ImageView getThumbImageView() {
        return mThumbImageView;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    /** The list row this player shows, -1 for none. */
    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_NORMAL) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle);
            }
        } else {
            onVideoResume();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle);
            }
        }
    }

    /** Sets the state and shows it on the play button. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mStartButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : "播放");
    }
}
