/*
 * Tags each debug log with the file and line that logged it, e.g. "(RequestHandler.java:246)", in
 * place of the class name.
 */
package mall.repai.city.other;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * desc   : 自定义日志打印规则：标签是打印日志的文件和行号
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(@NonNull StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
