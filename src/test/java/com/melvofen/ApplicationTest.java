/*
 * Checks what the application sets up when it starts and how the app's Gson converter reads dates.
 * The first test checks the application class, that BaseApplication.colorArray has as many entries
 * as the color_array resource, that Picasso's singleton holds a VideoFrameLoader request handler,
 * and that no second singleton can be installed. The second test parses a Message from JSON and
 * checks its creation time in UTC.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melvofen.acra.BaseApplication;
import com.melvofen.acra.MelvofenAcraApplication;
import com.melvofen.media.VideoFrameLoader;
import com.melvofen.model.conversations.Message;
import com.melvofen.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.mime.TypedString;

public class ApplicationTest extends StandInTestCase {

    @Test
    public void applicationStartsWithPaletteAndPicassoSingleton() throws Exception {
        assertTrue(app() instanceof MelvofenAcraApplication);
        assertNotNull(BaseApplication.colorArray);
        assertEquals(app().getResources().obtainTypedArray(R.array.color_array).length(), BaseApplication.colorArray.length());

        // The request handler list is not reachable through Picasso's API, so reflection reads it
        // off the instance that Picasso.with returns.
        Field handlers = Picasso.class.getDeclaredField("requestHandlers");
        handlers.setAccessible(true);
        boolean registered = false;
        for (RequestHandler handler : (List<RequestHandler>) handlers.get(Picasso.with(app()))) {
            registered |= handler instanceof VideoFrameLoader;
        }
        assertTrue("VideoFrameLoader registered", registered);
        // Picasso throws IllegalStateException when a singleton is already set, so reaching fail
        // means the application never set one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app()).build());
            fail("the application has set the singleton already");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void gsonConverterReadsTheAppDateFormat() throws Exception {
        Message message = (Message) AppUtils.createGsonConverter().fromBody(
                new TypedString("{\"id\":\"9\",\"text\":\"hi\",\"created\":\"2015-03-04T05:06:07+0100\"}"), Message.class);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The +0100 offset in the JSON moves 05:06:07 back one hour, to 04:06:07 in UTC.
        assertEquals("2015-03-04 04:06:07", utc.format(message.getCreated()));
        assertEquals("hi", message.getText());
    }
}
