// Stand-in for the Umeng feedback SDK (an outside feedback service, not rebuilt): opens nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
