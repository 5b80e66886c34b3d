/*
 * The app's start command (mvn -q test -Dtest=StartApp): does the phone's part under Robolectric. It starts the lender
 * stand-in, points the app at it, launches MainActivity, waits for its calls and prints what the screen shows.
 */
package lender;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrobex.les.mor.AppCase;
import com.pelrobex.les.mor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LenderServer lender = AppCase.startLender();
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppCase.settle();
        ViewGroup content = app.findViewById(android.R.id.content);
        System.out.println(((TextView) content.getChildAt(0)).getText());
        lender.stop();
    }
}
