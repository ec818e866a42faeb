package e.a.a.a.c.upload;

/**
 * @brief 通用上传接口
 */
public interface Uploader {
}
