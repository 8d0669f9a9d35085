/*
 * Describes a GET request to v1/goods/material-list for one goods id and page, built with chained
 * setters. It also describes the reply: a list of materials, each with author nickname and avatar,
 * creation time as text, content, emoji content, image URLs and a video.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品的拍友说素材（分页）
 */
public class CommentListApi implements IRequestApi {

    /**
     * Both are ints, so an unset id or page is sent as 0.
     */
    private int id;//商品id
    private int page;

    /**
     * The setters return this so a request can be built in one chain.
     */
    public CommentListApi setId(int id) {
        this.id = id;
        return this;
    }

    public CommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/material-list";
    }

    public final static class Bean {

        private List<MaterialListBean> material_list;

        public List<MaterialListBean> getMaterial_list() {
            return material_list;
        }

        public static class MaterialListBean {
            private String nickname;
            private String avatar;
            private String created_at;
            private String content;
            private String emoji_content;
            private List<String> img;
            private String video;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public String getEmoji_content() {
                return emoji_content;
            }

            public List<String> getImg() {
                return img;
            }

            public String getVideo() {
                return video;
            }
        }
    }
}
