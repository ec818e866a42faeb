package e.a.a.a.c.upload;

/**
 * @brief 通用上传接口
 */
public interface Uploader {
    /** Hands the result of a picker the uploader started back to it. */
    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
