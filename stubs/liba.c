/*
 * Stand-in for the native library "a", the game's engine and renderer, which is not here. The build
 * compiles it into liba.so. Each native method that the Java declares only logs its name and its
 * arguments through android.util.Log under the tag "liba", so a run shows what the engine was handed.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char text[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "liba"), (*env)->NewStringUTF(env, text));
}

static void sayPath(JNIEnv *env, const char *name, jstring path)
{
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    say(env, "%s(%s)", name, chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_Launcher_nativeInit(JNIEnv *env, jclass c, jstring path)
{
    sayPath(env, "Launcher.nativeInit", path);
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoActivity_nativePause(JNIEnv *env, jclass c)
{
    say(env, "DemoActivity.nativePause()");
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoActivity_nativeResume(JNIEnv *env, jclass c)
{
    say(env, "DemoActivity.nativeResume()");
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoActivity_nativeDone(JNIEnv *env, jclass c)
{
    say(env, "DemoActivity.nativeDone()");
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoRenderer_nativeInit(JNIEnv *env, jclass c, jstring fileName)
{
    sayPath(env, "DemoRenderer.nativeInit", fileName);
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoRenderer_nativeResize(JNIEnv *env, jclass c, jint w, jint h)
{
    say(env, "DemoRenderer.nativeResize(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoRenderer_nativeRender(JNIEnv *env, jclass c)
{
    say(env, "DemoRenderer.nativeRender()");
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoRenderer_nativeHardwareRecreated(JNIEnv *env, jclass c)
{
    say(env, "DemoRenderer.nativeHardwareRecreated()");
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoGLSurfaceView_nativeOnTouchEvent(JNIEnv *env, jobject view,
        jint pointerId, jint action, jfloat x, jfloat y)
{
    say(env, "DemoGLSurfaceView.nativeOnTouchEvent(%d, %d, %.1f, %.1f)", pointerId, action, x, y);
}

JNIEXPORT void JNICALL Java_com_welberex_tankobox_DemoGLSurfaceView_nativeOnKeyEvent(JNIEnv *env, jobject view,
        jint action, jint keyCode, jint unicodeChar)
{
    say(env, "DemoGLSurfaceView.nativeOnKeyEvent(%d, %d, %d)", action, keyCode, unicodeChar);
}
