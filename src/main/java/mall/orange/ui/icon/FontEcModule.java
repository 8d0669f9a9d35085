/*
 * Registers the app's icon font with Iconify by giving the font file name and a fixed set of
 * glyphs. Each enum constant pairs one private-use character with a text key that is built from
 * the constant's name.
 */
package mall.orange.ui.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * App 自己的图标字体 assets/iconfont.ttf：文字里的 "{icon-647}" 画成字符 \ue647
 */
public class FontEcModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconfont.ttf";
    }

    @Override
    public Icon[] characters() {
        return EcIcons.values();
    }

    /**
     * 代码里用到的图标，名字是字符编码的后三位
     */
    public enum EcIcons implements Icon {
        icon_647('\ue647'),
        icon_648('\ue648'),
        icon_6ee('\ue6ee'),
        icon_729('\ue729'),
        icon_72a('\ue72a'),
        icon_73a('\ue73a'),
        icon_740('\ue740'),
        icon_7b7('\ue7b7'),
        icon_7bf('\ue7bf');

        private final char character;

        EcIcons(char character) {
            this.character = character;
        }

        @Override
        public String key() {
            // Java names cannot contain hyphens, so the underscore becomes one: icon_7bf gives the
            // key icon-7bf, and Iconify matches that key in text.
            return name().replace('_', '-');
        }

        @Override
        public char character() {
            return character;
        }
    }
}
