package com.cytalin.face.livenessdetectorsdk.detector;

import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;

/** 活体检测成功的监听 */
public interface LivenessSuccessListener {
  /**
   * 活体检测成功的回调函数.
   *
   * @param result the result
   */
  void onLivenessSuccess(final FrameResult result);
}
