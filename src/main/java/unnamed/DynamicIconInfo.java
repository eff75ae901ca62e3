/*
 * Describes one dynamic icon type: a title, normal and hover bitmap drawables loaded from resource
 * IDs, the app's package name and a DynamicIconView subclass. DynamicIconRegistry builds
 * instances, and DynamicIconItem reads the title and normal icon. createView constructs the view
 * class by reflection, passing the activity and attributes read from the dynamic_container layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.zenrorio.launcher.dynamic.DynamicIconView;
import com.zenrorio.launcher.free.R;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DynamicIconInfo extends ContextHolder {
    private CharSequence title = null;
    private FastBitmapDrawable normalIcon = null;
    private FastBitmapDrawable hoverIcon = null;
    private String packageName = null;
    private Class<? extends DynamicIconView> viewClass;

    public DynamicIconInfo(Context context, int typeValue, int titleId, int normalIconId, int hoverIconId, Class<? extends DynamicIconView> cls) {
        super(context, typeValue);

        Resources res = context.getResources();
        title = res.getString(titleId);
        // The drawables are cast to BitmapDrawable, so both resources must be bitmaps; any other
        // drawable type throws ClassCastException here.
        normalIcon = new FastBitmapDrawable((BitmapDrawable) res.getDrawable(normalIconId));
        hoverIcon = new FastBitmapDrawable((BitmapDrawable) res.getDrawable(hoverIconId));
        packageName = context.getPackageName();
        viewClass = cls;
    }

    public CharSequence getTitle() {
        return title;
    }

    public FastBitmapDrawable getNormalIcon() {
        return normalIcon;
    }

    public DynamicIconView createView(Activity activity) {
        Resources res = activity.getResources();
        XmlResourceParser parser = res.getLayout(R.layout.dynamic_container);
        AttributeSet attrs = null;
        final Class viewCls = viewClass;

        try {
            // The view class must declare a public (Activity, AttributeSet) constructor, because
            // getConstructor finds only public ones. If it is missing, the error is printed and
            // null is returned.
            Constructor<? extends DynamicIconView> constructor = viewCls.getConstructor(new Class[] { Activity.class, AttributeSet.class});
            attrs = Xml.asAttributeSet(parser);

            int type;
            // The attribute set is a view over the parser, so it reports attributes wherever the
            // parser stands; the parser must therefore reach the root start tag before the
            // constructor reads it.
            while ((type = parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }

            // A layout with no start tag ends the loop at END_DOCUMENT and is reported as an
            // InflateException that includes the parser position.
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription()
                        + ": No start tag found!");
            }

            final String name = parser.getName();

            final Object[] args = {activity, attrs};
            return  constructor.newInstance(args);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            InflateException ie = new InflateException(e.getMessage());
            ie.initCause(e);
            throw ie;

        } catch (IOException e) {
            InflateException ie = new InflateException(
                    parser.getPositionDescription()
                            + ": " + e.getMessage());
            ie.initCause(e);
            throw ie;

        } finally {
            // Closes the layout parser on every path, including a successful return and a rethrown
            // InflateException.
            parser.close();
        }

        // Reached only after one of the reflection exceptions above was printed; XML and I/O
        // errors are rethrown as InflateException, keeping the original cause.
        return null;
    }
}
