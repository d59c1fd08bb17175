// Stand-in for the view injector of the xUtils3-style library, under all three names the app uses
// (d_2, AppComponent, ActivityComponent) and honouring all three annotation pairs: the layout of
// the class (or its nearest annotated superclass) and each annotated field filled by view id,
// superclass fields included. a.b.a_2.b0() and a.b.ActivityHelper.component() return get().
package h.b.j;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public final class ViewInjector implements d_2, AppComponent, ActivityComponent {

    private static final ViewInjector INSTANCE = new ViewInjector();

    public static ViewInjector get() {
        return INSTANCE;
    }

    private ViewInjector() {
    }

    /** Sets the activity's layout, then fills its fields from it. */
    @Override
    public void c(Activity activity) {
        inject(activity);
    }

    @Override
    public void inject(Activity activity) {
        int layoutId = layoutOf(activity.getClass());
        if (layoutId != 0) {
            activity.setContentView(layoutId);
        }
        injectFields(activity, activity.getWindow().getDecorView());
    }

    /** Inflates the class's layout into the container (not attached), fills the fields from it. */
    @Override
    public View b(Object fragment, LayoutInflater inflater, ViewGroup container) {
        int layoutId = layoutOf(fragment.getClass());
        if (layoutId == 0) {
            return null;
        }
        View root = inflater.inflate(layoutId, container, false);
        injectFields(fragment, root);
        return root;
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
            || name.startsWith("androidx.");
    }

    private static int layoutOf(Class<?> type) {
        for (; type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            h.b.j.e.a_2 contentView = type.getAnnotation(h.b.j.e.a_2.class);
            if (contentView != null) {
                return contentView.value();
            }
            h.b.j.e.ContentLayout contentLayout = type.getAnnotation(h.b.j.e.ContentLayout.class);
            if (contentLayout != null) {
                return contentLayout.value();
            }
            h.b.j.e.ActivityLayout activityLayout = type.getAnnotation(h.b.j.e.ActivityLayout.class);
            if (activityLayout != null) {
                return activityLayout.value();
            }
        }
        return 0;
    }

    private static int viewIdOf(Field field) {
        h.b.j.e.c_2 viewInject = field.getAnnotation(h.b.j.e.c_2.class);
        if (viewInject != null) {
            return viewInject.value();
        }
        h.b.j.e.ViewId viewId = field.getAnnotation(h.b.j.e.ViewId.class);
        if (viewId != null) {
            return viewId.value();
        }
        h.b.j.e.ViewField viewField = field.getAnnotation(h.b.j.e.ViewField.class);
        if (viewField != null) {
            return viewField.value();
        }
        return 0;
    }

    /** A field whose id is not in the layout stays null. */
    private static void injectFields(Object handler, View root) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int id = viewIdOf(field);
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot inject " + view.getClass().getName() + " into "
                        + type.getName() + "." + field.getName(), e);
                }
            }
        }
    }
}
