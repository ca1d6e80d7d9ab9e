/*
 * Device stand-in: the JNI library behind the native methods of EventQueue and Main. Each native
 * forwards to the static Java method of the same name and signature in
 * com.siemens.mp.ui.NativeQueue; there is no logic here.
 */
#include <jni.h>

#define Q "com/siemens/mp/ui/NativeQueue"
#define L(c) "Ljavax/microedition/lcdui/" c ";"
#define CONN "Lcom/siemens/mp/io/Connection;"

static jclass queue(JNIEnv *env)
{
    static jclass cls;
    if (!cls)
        cls = (*env)->NewGlobalRef(env, (*env)->FindClass(env, Q));
    return cls;
}

#define METHOD(name, sig) (*env)->GetStaticMethodID(env, queue(env), #name, sig)

/* A native of class C (lcdui_EventQueue or midlet_Main) that returns nothing. */
#define VOID(C, name, sig, params, args) \
    JNIEXPORT void JNICALL Java_javax_microedition_##C##_##name(JNIEnv *env, jclass c params) \
    { (*env)->CallStaticVoidMethod(env, queue(env), METHOD(name, sig) args); }

/* A native that returns a value of JNI type T, called through CallStatic<K>Method. */
#define RET(T, K, C, name, sig) \
    JNIEXPORT T JNICALL Java_javax_microedition_##C##_##name(JNIEnv *env, jclass c) \
    { return (*env)->CallStatic##K##Method(env, queue(env), METHOD(name, sig)); }

#define O1 , jobject a
#define O2 , jobject a, jobject b
#define I1 , jint x
#define I2 , jint x, jint y
#define A1 , a
#define A2 , a, b
#define X1 , x
#define X2 , x, y

VOID(lcdui_EventQueue, addRun, "(Ljava/lang/Runnable;)V", O1, A1)
VOID(lcdui_EventQueue, addSetCurrent, "(" L("Display") L("Displayable") ")V", O2, A2)
VOID(lcdui_EventQueue, addSetAlert, "(" L("Display") L("Alert") ")V", O2, A2)
VOID(lcdui_EventQueue, addPaint, "([I" L("Canvas") ")V", O2, A2)
VOID(lcdui_EventQueue, addKeyPressed, "(I)V", I1, X1)
VOID(lcdui_EventQueue, addKeyRepeated, "(I)V", I1, X1)
VOID(lcdui_EventQueue, addKeyReleased, "(I)V", I1, X1)
VOID(lcdui_EventQueue, addPointerPressed, "(II)V", I2, X2)
VOID(lcdui_EventQueue, addPointerDragged, "(II)V", I2, X2)
VOID(lcdui_EventQueue, addPointerReleased, "(II)V", I2, X2)
VOID(lcdui_EventQueue, addCommand, "(I)V", I1, X1)
VOID(lcdui_EventQueue, addStateChanged, "(" L("Form") L("Item") ")V", O2, A2)
VOID(lcdui_EventQueue, waitForEvent, "()V", , )
VOID(lcdui_EventQueue, triggerNextOMAEvent, "(" CONN ")V", O1, A1)
VOID(lcdui_EventQueue, initQueue, "()V", , )
RET(jint, Int, lcdui_EventQueue, getEvent, "()I")
RET(jobject, Object, lcdui_EventQueue, getArgRunnable, "()Ljava/lang/Runnable;")
RET(jobject, Object, lcdui_EventQueue, getArgDisplay, "()" L("Display"))
RET(jobject, Object, lcdui_EventQueue, getArgAlert, "()" L("Alert"))
RET(jobject, Object, lcdui_EventQueue, getArgDisplayable, "()" L("Displayable"))
RET(jobject, Object, lcdui_EventQueue, getArgCanvas, "()" L("Canvas"))
RET(jobject, Object, lcdui_EventQueue, getArgForm, "()" L("Form"))
RET(jobject, Object, lcdui_EventQueue, getArgItem, "()" L("Item"))
RET(jint, Int, lcdui_EventQueue, getArgInt1, "()I")
RET(jint, Int, lcdui_EventQueue, getArgInt2, "()I")
RET(jobject, Object, lcdui_EventQueue, getArgOMAConnection, "()" CONN)
RET(jobject, Object, lcdui_EventQueue, getArgOMAData, "()[B")
RET(jobject, Object, lcdui_EventQueue, getArgIntArray, "()[I")
RET(jint, Int, lcdui_EventQueue, getQueueSize, "()I")

JNIEXPORT jobject JNICALL Java_javax_microedition_lcdui_EventQueue_getInvalidRect(JNIEnv *env, jclass c, jobject a)
{
    return (*env)->CallStaticObjectMethod(env, queue(env), METHOD(getInvalidRect, "(" L("Canvas") ")[I"), a);
}

VOID(midlet_Main, registerMIDlet, "(Ljavax/microedition/midlet/MIDlet;)V", O1, A1)
RET(jboolean, Boolean, midlet_Main, destroyApp, "()Z")
