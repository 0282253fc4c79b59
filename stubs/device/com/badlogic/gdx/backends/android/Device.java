package com.badlogic.gdx.backends.android;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device stand-in: a phone's 480x800 screen and GL thread under Robolectric, which has no OpenGL.
 * GL calls draw nothing; shaders compile and link, and buffers and textures get ids. The GL thread
 * runs the game's create and frames as a phone's does, and touches and keys reach the game view
 * from the main thread as they do on a phone.
 */
public class Device {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private static AndroidApplication application;
    private static Thread glThread;
    private static volatile boolean running;
    private static volatile Throwable failure;
    private static int ids;

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }

    private static Object nothing(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return Integer.valueOf(0);
        if (type == float.class) return Float.valueOf(0);
        return null;
    }

    private static final InvocationHandler GL_HANDLER = new InvocationHandler() {
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return ++ids;
            if (name.equals("glGenBuffers") || name.equals("glGenTextures")) {
                IntBuffer buffer = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ++ids);
                return null;
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
                return null;
            }
            return nothing(method);
        }
    };

    /**
     * Gives the activity's graphics a GL and starts its GL thread. Call after the activity has
     * been created.
     */
    public static void start(AndroidApplication activity) {
        application = activity;
        failure = null;
        final AndroidGraphics graphics = activity.graphics;
        GL20 gl = (GL20) proxy(GL20.class, GL_HANDLER);
        graphics.gl20 = gl;
        graphics.gl = gl;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        final javax.microedition.khronos.opengles.GL10 surfaceGl = (javax.microedition.khronos.opengles.GL10) proxy(javax.microedition.khronos.opengles.GL10.class, GL_HANDLER);

        running = true;
        glThread = new Thread(new Runnable() {
            public void run() {
                try {
                    graphics.onSurfaceChanged(surfaceGl, WIDTH, HEIGHT);
                    while (running) {
                        graphics.onDrawFrame(surfaceGl);
                        Thread.sleep(5);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    failure = t;
                }
            }
        }, "GLThread stand-in");
        glThread.start();
    }

    public static void stop() throws InterruptedException {
        running = false;
        glThread.join();
    }

    /**
     * Runs the call on the GL thread, between two frames, and returns its result.
     */
    public static <T> T gl(final Callable<T> call) throws Exception {
        final Object result[] = new Object[1];
        final Exception error[] = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        application.postRunnable(new Runnable() {
            public void run() {
                try {
                    result[0] = call.call();
                } catch (Exception e) {
                    error[0] = e;
                }
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            check();
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("the GL thread did not run the call");
        }
        if (error[0] != null) throw error[0];
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    private static void check() {
        if (failure != null) throw new AssertionError("the GL thread failed", failure);
    }

    /**
     * Lets the game run for the given time, with the main thread's work done meanwhile.
     */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            check();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    public static Screen screen() throws Exception {
        return gl(new Callable<Screen>() {
            public Screen call() {
                return ((Game) application.getApplicationListener()).getScreen();
            }
        });
    }

    private static void touch(int action, float x, float y, long downTime) {
        View view = application.graphics.getView();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A quick stroke of 160 pixels from the screen point x, y: U, D, L or R.
     */
    public static void fling(char direction, float x, float y) throws InterruptedException {
        float dx = direction == 'L' ? -40 : direction == 'R' ? 40 : 0;
        float dy = direction == 'U' ? -40 : direction == 'D' ? 40 : 0;
        long downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, downTime);
        for (int i = 1; i <= 4; i++) {
            Thread.sleep(5);
            touch(MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, downTime);
        }
        touch(MotionEvent.ACTION_UP, x + dx * 4, y + dy * 4, downTime);
    }

    /**
     * Touches the middle of a stage actor and lets go. The stage's units are the screen's
     * pixels, with y upward.
     */
    public static void tap(final Actor actor) throws Exception {
        Vector2 point = gl(new Callable<Vector2>() {
            public Vector2 call() {
                return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            }
        });
        long downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, point.x, HEIGHT - point.y, downTime);
        touch(MotionEvent.ACTION_UP, point.x, HEIGHT - point.y, downTime);
    }

    public static void key(int keyCode) {
        View view = application.graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
