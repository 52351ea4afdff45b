package com.cytalin.face.livenessdetectorsdk.detector;

import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;

import java.util.ArrayList;

/** 活体检测结果的回调接口 */
public interface LivenessResultListener {
  /**
   * 活体检测成功时的回调函数.
   *
   * @param livenessResult         活体检测结果
   * @param frameResult            当前帧的检测结果
   */
  @Deprecated
  void onLivenessSuccess(final LivenessResult livenessResult, final FrameResult frameResult);

  /**
   * 活体检测失败时的回调函数.
   *
   * @param errorCode         错误码
   * @param livenessResult    活体检测结果
   */
  void onLivenessFail(final int errorCode, final LivenessResult livenessResult);

  /**
   * 当前动作变化时的回调函数.
   *
   * @param currentAction 当前动作
   * @param actionIndex 动作顺序
   * @param totalActionNum 所有动作数量
   * @param curActionProgress 当前帧数随动作完成状态
   * @param displayResult 活体检测动作状态
   */
  void onActionChanged(final int currentAction, final int actionIndex,
                       final int totalActionNum, final int curActionProgress, final FrameResult displayResult);

  /**
   * 一张yuv帧成功处理的回调函数.
   *
   * @param width 当前帧宽
   * @param height 当前帧高
   * @param cameraFront Camera 是否是前置
   * @param cameraOrientation Camera 横竖屏
   * @param displayResult 当前活体检测结果
   * @param actionSequence 遍历动作
   */
  void onFrameDetected(final int width, final int height, final int cameraFront,
      final int cameraOrientation, final FrameResult displayResult,
      final ArrayList<Integer> actionSequence);

}
