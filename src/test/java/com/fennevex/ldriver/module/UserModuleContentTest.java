/*
 * Drives UserModule's private answer readers directly by reflection, feeding them JSON bodies. It
 * records the what code, plus obj when there is one, of each message the module posts. read clears
 * that record, invokes the named reader with the body and an optional int type, lets queued
 * messages run and joins them with commas; an empty string means nothing was posted. handler
 * reaches BaseModule's mHandler so a test can plant a delayed 25022 message and then see whether a
 * reader removed it. The tests also check the lists that the readers leave on the module.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.model.gson.PhotosDetailsEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** How UserModule reads the group, collection, route and photo answers (J28-J31). */
@RunWith(RobolectricTestRunner.class)
public class UserModuleContentTest {
    /**
     * Each entry is the message's what, or what:obj when obj is set, which is the form read
     * returns.
     */
    private final List<String> posted = new ArrayList<>();
    private UserModule module;

    @Before
    public void attach() {
        module = UserModule.getInstance();
        // The lambda serves as the IUpdateView that the module posts to.
        module.attachRefHandle(m -> posted.add(m.what + (m.obj == null ? "" : ":" + m.obj)));
    }

    private android.os.Handler handler() throws Exception {
        // mHandler is a private field declared in BaseModule, so it is read by reflection from the
        // module instance.
        java.lang.reflect.Field f = com.fennevex.ldriver.base.BaseModule.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        return (android.os.Handler) f.get(module);
    }

    /** Hands body to the module's reader for that answer and returns the messages it posts. */
    private String read(String reader, String body, int... type) throws Exception {
        posted.clear();
        // Passing a type selects the reader overload that takes (String, int); without one, the
        // overload that takes only a String is looked up.
        Method m = type.length == 0 ? UserModule.class.getDeclaredMethod(reader, String.class)
                : UserModule.class.getDeclaredMethod(reader, String.class, int.class);
        m.setAccessible(true);
        m.invoke(module, type.length == 0 ? new Object[]{body} : new Object[]{body, type[0]});
        // Messages travel through the module's handler, so AppRun.idle runs them before the record
        // is read.
        AppRun.idle(0);
        return String.join(",", posted);
    }

    @Test
    public void groupListAndSwitch() throws Exception {
        // A list with groups posts 25017, an empty data array posts 25038, and result false posts
        // 25018.
        assertEquals("25017", read("onOperAllGroupResult", "{result:true,data:[{id:'501',switch_on:'1',team_title:'京郊'}]}"));
        assertEquals("25038", read("onOperAllGroupResult", "{result:true,data:[]}"));
        assertEquals("25018", read("onOperAllGroupResult", "{result:false,msg:'请先登录'}"));

        // a refused switch stops the 5 s position upload; "非法操作" and success leave it running
        handler().sendEmptyMessageDelayed(25022, 5000);
        // A success posts 25019 and leaves the planted 25022 queued.
        assertEquals("25019", read("onOperGroupOnOrOff", "{result:true,msg:'操作成功'}"));
        assertEquals("25021", read("onOperGroupOnOrOff", "{result:false,msg:'非法操作'}"));
        assertTrue(handler().hasMessages(25022));
        assertEquals("25020", read("onOperGroupOnOrOff", "{result:false,msg:'请先登录'}"));
        // Any other refusal posts 25020 and removes the pending 25022.
        assertFalse(handler().hasMessages(25022));
    }

    @Test
    public void refusedUploadIsNotRepeated() throws Exception {
        User me = new User();
        me.setUid("1001");
        module.setUser(me);
        // The 60 s delay keeps the planted message from firing during the test, so its removal can
        // only come from handling the refused upload.
        handler().sendEmptyMessageDelayed(25022, 60000);
        module.updateLoc("http://127.0.0.1:18080/user/upload_loc?"); // not logged in: auth=null
        android.os.Handler h = handler();
        // Polls until handling the server's refusal has removed the queued 25022.
        AppRun.waitFor(() -> !h.hasMessages(25022));
        // The refusal also marks the group as closed.
        assertFalse(module.isGroupOpen());
    }

    @Test
    public void collections() throws Exception {
        // lines: those without an image are dropped
        assertEquals("25025:3", read("onOperCollectionDestinationResult", "{result:true,data:{total_page:3,list:["
                + "{image:'',lid:'3101',title:'A',type:'1'},{image:'http://h/b.png',lid:'5101',title:'B',type:'2'}]}}", 11));
        // Type 11 reads lines: the entry with an empty image is dropped, leaving one line, and
        // 25025 carries total_page 3.
        assertEquals(1, module.getCollectionLineList().size());
        assertEquals("5101 B 2", module.getCollectionLineList().get(0).getLid() + " "
                + module.getCollectionLineList().get(0).getTitle() + " " + module.getCollectionLineList().get(0).getType());

        // One spot answer is reused for types 12 to 17; it carries every id and name field, so
        // each type's choice of fields can be seen.
        String item = "{result:true,data:{total_page:1,list:[{soptid:'9',name:'n',title:'营地',obj_id:'9501',"
                + "group_id:'6101',pic_desc:'水镇灯火',geo:'116.5,40.0',image:'i'}]}}";
        // Each expected string starts with the type and goes on with the id and name that the
        // reader stored: 14 takes group_id and pic_desc, 15 takes obj_id and title, and the other
        // types take soptid and name.
        String[] expected = {"12 9 n", "13 9 n", "14 6101 水镇灯火", "15 9501 营地", "16 9 n", "17 9 n"};
        for (String e : expected) {
            // The first two characters give the type, and every read posts 25023 with total_page
            // 1.
            assertEquals("25023:1", read("onOperCollectionDestinationResult", item, Integer.parseInt(e.substring(0, 2))));
            ViewSpotEntity spot = module.getViewSpotEntityList().get(0);
            // Rebuilding e from its own prefix and the spot's fields checks both stored values at
            // once.
            assertEquals(e, e.substring(0, 3) + spot.getSoptid() + " " + spot.getName());
            // geo is copied for every type.
            assertEquals("116.5,40.0", spot.getGeo());
        }
        // Each read replaces the list rather than adding to it, so a single spot remains after six
        // reads.
        assertEquals(1, module.getViewSpotEntityList().size());
        // total_page 0 posts 25036 whether the list is empty or absent, for spots and for lines
        // alike.
        assertEquals("25036", read("onOperCollectionDestinationResult", "{result:true,data:{total_page:0,list:[]}}", 12));
        assertEquals("25036", read("onOperCollectionDestinationResult", "{result:true,data:{total_page:0}}", 11));
        // result false posts 25024.
        assertEquals("25024", read("onOperCollectionDestinationResult", "{result:false,msg:'请先登录'}", 12));
    }

    @Test
    public void myRoutes() throws Exception {
        // The key is totalPage in camel case here, unlike total_page in the collection answers.
        String page = "{result:true,data:{totalPage:2,list:[{id:'5101',route_name:'a'},{id:'5102',route_name:'b'}]}}";
        // Reading the same page twice appends: two items per read gives four, and the last is the
        // second item of the second read.
        assertEquals("25013:2", read("onOperRouteListResult", page));
        assertEquals("25013:2", read("onOperRouteListResult", page));
        assertEquals(4, module.getRouteListEntities().size());
        assertEquals("5102 b", module.getRouteListEntities().get(3).getId() + " " + module.getRouteListEntities().get(3).getRoute_name());
        // clearMyRouteList leaves the list null rather than empty, so callers of
        // getRouteListEntities have to handle null.
        module.clearMyRouteList();
        assertNull(module.getRouteListEntities());
        // totalPage 0 posts 25036 and result false posts 25014.
        assertEquals("25036", read("onOperRouteListResult", "{result:true,data:{totalPage:0}}"));
        assertEquals("25014", read("onOperRouteListResult", "{result:false,msg:'请先登录'}"));
    }

    @Test
    public void photos() throws Exception {
        // An empty list posts 25037 and leaves an empty, non-null list.
        assertEquals("25037", read("onOperPhotosResult", "{result:true,data:{list:[]}}"));
        assertEquals(0, module.getPhotosEntityList().size());
        // result false posts 25028.
        assertEquals("25028", read("onOperPhotosResult", "{result:false}"));

        // details: the first media says whether it is a video
        assertEquals("25041:1", read("onOperPhotosDetailsResult", "{code:0,summary:{medias:[{isvideo:1,scrurl:'http://h/v',"
                + "image:'i',geo:'116.5,40.4',pic_exif_address:'慕田峪',pic_exif_city:'北京市',pic_exif_time:'2016-09-01',pid:'7'},"
                + "{isvideo:0,pid:'8'}]}}"));
        // Both medias are kept, and the first one's fields read back as they were given.
        List<PhotosDetailsEntity.SummaryEntity.MediasEntity> medias = module.getPhotosDetailsEntity().getSummary().getMedias();
        assertEquals(2, medias.size());
        assertEquals("http://h/v 116.5,40.4 慕田峪 2016-09-01 7", medias.get(0).getScrurl() + " " + medias.get(0).getGeo()
                + " " + medias.get(0).getPic_exif_address() + " " + medias.get(0).getPic_exif_time() + " " + medias.get(0).getPid());
        // A nonzero code posts nothing, and so does an empty medias list below.
        assertEquals("", read("onOperPhotosDetailsResult", "{code:1,message:'内容不存在'}"));
        // an empty album opens nothing
        assertEquals("", read("onOperPhotosDetailsResult", "{code:0,summary:{medias:[]}}"));
    }
}
