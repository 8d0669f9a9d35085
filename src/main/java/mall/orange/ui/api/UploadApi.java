/*
 * Uploads one or more files in a single request and reports the result per file. The response Bean
 * separates the files that uploaded, each with its name and URL, from the names of those that
 * failed.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

/**
 * 上传图片或视频，可一次多个
 */
public class UploadApi implements IRequestApi {
    /**
     * The list is stored as passed, with no copy.
     */
    private List<File> files;

    public UploadApi setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/upload/files";
    }

    public static class Bean {
        /**
         * Both lists can be filled at once when only some files fail, so a caller checks fails
         * even when file is not empty.
         */
        private List<FileBean> file;//上传成功的
        private List<String> fails;//上传失败的文件名

        public List<FileBean> getFile() {
            return file;
        }

        public List<String> getFails() {
            return fails;
        }

        public static class FileBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
