package unnamed;

/**
 * 交给拦截器的动作：文件超大、超过数量、视频无法播放
 */
public enum InterceptAction {
    FILE_MAX_SIZE, MAX_COUNT, VIDEO_PLAY
}
