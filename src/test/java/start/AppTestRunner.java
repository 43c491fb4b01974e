package start;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import localserver.LocalServer;

/**
 * Robolectric with the local server: the server starts before the application is created (so its
 * base URLs point at it), and its classes stay outside the sandbox, so the app and the test share
 * one server. The device has Play services (PlayServicesShadow) and a cast receiver on its network (CastDevice).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        LocalServer.start();
    }

    /** What a test left running (its activities, its cast session) ends with it, as a process would. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            sandbox.loadClass("start.AppHost").getMethod("closeAll").invoke(null);
            java.lang.reflect.Method reset = sandbox.loadClass("start.CastDevice").getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("localserver")
                .addInstrumentedClass("com.google.android.gms.common.GoogleApiAvailability")
                .addInstrumentedClass("com.google.android.gms.security.ProviderInstaller")
                .addInstrumentedClass("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .addInstrumentedClass("com.google.android.gms.cast.framework.CastContext")
                .addInstrumentedClass("com.google.android.gms.cast.framework.SessionManager")
                .addInstrumentedClass("com.google.android.gms.cast.framework.Session")
                .addInstrumentedClass("com.google.android.gms.cast.framework.CastSession")
                .addInstrumentedClass("com.google.android.gms.cast.framework.media.RemoteMediaClient").build();
    }
}
