/*
 * Writes debug log lines through android.util.Log, controlled by one static Config that callers
 * adjust through chained setters. d joins its arguments, turning each into text with the first
 * registered formatter whose declared type fits the argument's runtime class, and falls back to
 * String.valueOf. Each formatter's type is read by reflection from the IFormatter type argument
 * its class declares, on every call.
 */
package com.ixbevia.baselib.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志工具类，只有日志总开关、控制台开关、全局标签和格式化器生效，其余配置仅保存
 */
public class LogUtil {
    /**
     * Shared by every call, so a change made through getConfig takes effect on the next log line.
     */
    private static final Config sConfig = new Config();

    public static Config getConfig() {
        return sConfig;
    }

    public static void d(String tag, Object... msg) {
        // Both switches default to true. Turning off either one drops the message before any
        // formatting is done.
        if (!sConfig.mLogSwitch || !sConfig.mConsoleSwitch) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A null varargs array logs an empty message. Pieces are joined with no separator, so d(t,
        // "a", 1) logs a1.
        if (msg != null) {
            for (Object obj : msg) {
                sb.append(format(obj));
            }
        }
        // A non-empty global tag replaces the caller's tag for every message.
        Log.d(TextUtils.isEmpty(sConfig.mGlobalTag) ? tag : sConfig.mGlobalTag, sb.toString());
    }

    /**
     * Formatters are tried in registration order, and the first whose type is a supertype of the
     * argument's class wins. A null argument skips them all and becomes "null".
     */
    @SuppressWarnings("unchecked")
    private static String format(Object obj) {
        if (obj != null) {
            for (IFormatter formatter : sConfig.mFormatters) {
                // A null type means the formatter's target could not be read, so the formatter is
                // skipped.
                Class<?> type = getFormatterType(formatter);
                if (type != null && type.isAssignableFrom(obj.getClass())) {
                    return formatter.format(obj);
                }
            }
        }
        return String.valueOf(obj);
    }

    private static Class<?> getFormatterType(IFormatter formatter) {
        // Only interfaces declared directly on the formatter's own class are checked. An anonymous
        // new IFormatter<Foo>() {...} yields Foo, while a class that inherits IFormatter from a
        // superclass yields null.
        for (Type type : formatter.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == IFormatter.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // For a target such as List<String>, the raw List is used, so the formatter then
                // matches any List.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                // A type variable or wildcard argument is not a Class, so it gives null.
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }

    public interface IFormatter<T> {
        String format(T t);
    }

    public interface IFileWriter {
        void write(String file, String content);
    }

    /**
     * Every setter returns this, so options chain, as in
     * getConfig().setGlobalTag(t).setConsoleSwitch(false).
     */
    public static class Config {
        private boolean mLogSwitch = true;
        private boolean mConsoleSwitch = true;
        private String mGlobalTag;
        private boolean mLogHeadSwitch;
        private boolean mLog2FileSwitch;
        private String mDir;
        private String mFilePrefix;
        private String mFileExtension;
        private boolean mBorderSwitch;
        private boolean mSingleTagSwitch;
        private int mStackDeep;
        private int mStackOffset;
        private int mSaveDays;
        private IFileWriter mFileWriter;
        /**
         * Grows only through addFormatter. Duplicates are kept, nothing removes entries, and the
         * order here is the matching order that format uses.
         */
        private final List<IFormatter> mFormatters = new ArrayList<>();

        public Config setLogSwitch(boolean logSwitch) {
            mLogSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            mConsoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            mGlobalTag = globalTag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            mLogHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            mLog2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setDir(String dir) {
            mDir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            mFilePrefix = filePrefix;
            return this;
        }

        public Config setFileExtension(String fileExtension) {
            mFileExtension = fileExtension;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            mBorderSwitch = borderSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            mSingleTagSwitch = singleTagSwitch;
            return this;
        }

        public Config setStackDeep(int stackDeep) {
            mStackDeep = stackDeep;
            return this;
        }

        public Config setStackOffset(int stackOffset) {
            mStackOffset = stackOffset;
            return this;
        }

        public Config setSaveDays(int saveDays) {
            mSaveDays = saveDays;
            return this;
        }

        public <T> Config addFormatter(IFormatter<T> formatter) {
            mFormatters.add(formatter);
            return this;
        }

        public Config setFileWriter(IFileWriter fileWriter) {
            mFileWriter = fileWriter;
            return this;
        }
    }
}
