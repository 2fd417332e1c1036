package com.garvivel.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The id classes hold the numbers of the resources; the build must give each resource that number.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void idClassesHoldTheIdsOfR() throws Exception {
        Object[][] pairs = {
            {ResourceIds.class, "style"}, {ViewIds.class, "id"}, {app.resource.ids.ViewIds.class, "id"},
            {StringResources.class, "string"}, {app.resource.ids.StringIds.class, "string"},
            {DrawableResources.class, "drawable"}, {app.resource.ids.DrawableIds.class, "drawable"},
            {Color2.class, "color"}, {ArrayIds.class, "array"}, {BoolResources.class, "bool"},
            {IntegerRes.class, "integer"}, {app.resource.ids.IntegerIds.class, "integer"},
            {OtherIds.class, "menu"}, {StringRes.class, "plurals"}, {DrawableRes.class, "raw"},
            {app.resources.Dimens.class, "dimen"},
        };
        for (Object[] pair : pairs) {
            Class<?> r;
            try {
                r = Class.forName("com.garvivel.kids.R$" + pair[1]);
            } catch (ClassNotFoundException e) {
                continue; // no resource of this type in the build yet
            }
            int compared = 0;
            for (Field field : ((Class<?>) pair[0]).getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
                Field inR;
                try {
                    inR = r.getField(field.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                assertEquals(pair[0] + "." + field.getName(), field.getInt(null), inR.getInt(null));
                compared++;
            }
            assertTrue("no " + pair[1] + " of " + pair[0] + " is in R", compared > 0);
        }
    }
}
