/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): the share request (type 3) and its response (type 4).
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static final int TYPE_REQUEST = 3;
    public static final int TYPE_RESPONSE = 4;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public String mState;

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;
        public String state;

        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
