/*
 * String names of push sounds: a spoken money announcement and a tone file.
 */
package mall.repai.city;

public class PushSoundType {
    /**
     * 语音播报内容
     */
    public static final String SOUND_MONEY = "tts_money";

    /**
     * nf提示音
     */
    public static final String SOUND_NF = "tts_nf.caf";

}
