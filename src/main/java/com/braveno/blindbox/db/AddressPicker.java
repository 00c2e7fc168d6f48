/*
 * Loads the province, city and area hierarchy from a bundled SQLite database into a three-level
 * picker and reports the user's choice to the script layer. init stores the activity and builds
 * the picker through initPanel, which walks the tables with nested queries into bean lists and
 * label lists that share the same indexing. showPanel later displays the static picker on the UI
 * thread. The selection listener turns the three picked indices into text that selectCall passes
 * to script on the GL thread.
 */
package com.braveno.blindbox.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bigkoo.pickerview.OptionsPickerView;
import com.braveno.blindbox.AppActivity;
import com.braveno.blindbox.service.SDKClass;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AddressPicker extends SDKClass {

    private static String TAG = "AddressPicker";
    private static AppActivity appthis;

    /**
     * The bean lists line up index for index with the label lists below: options2Items.get(p)
     * holds the cities of province p, and options3Items.get(p).get(c) holds the areas of city c in
     * that province.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();

    /**
     * These are the labels the picker shows; the selection listener does not read them and builds
     * its text from the beans instead.
     */
    private ArrayList<String> Provincestr = new ArrayList<>();
    private ArrayList<ArrayList<String>> Citystr = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> Areastr = new ArrayList<>();

    /**
     * 弹出地址选择面板
     */
    static private OptionsPickerView pvOptions;
    /**
     * Runs one city query per province and one area query per city, closing each inner cursor
     * after its loop so it is released before the next one opens.
     */
    private void initPanel() {
        //从本地省市区数据库读取数据，然后初始化PickerView；
        pvOptions = new OptionsPickerView(appthis);
        SQLiteDatabase db = DBManager.getdb(appthis.getApplication());
        Cursor provinceCursor = db.query("province", null, null, null, null, null, null);
        while (provinceCursor.moveToNext()){
            int _id = provinceCursor.getInt(0);
            String name = provinceCursor.getString(1);
            String code = provinceCursor.getString(2);
            String pinyinname = provinceCursor.getString(3);
            options1Items.add(new ProvinceBean(_id,name,code,pinyinname));
            // The picker label is taken from column 2 of the province row, while cities and areas
            // take their labels from column 3.
            Provincestr.add(provinceCursor.getString(2));

            Cursor cityCursor = db.query("city", null, "province_id=?",new String[]{_id+""}, null, null, null);
            ArrayList<CityBean> cityoptions = new ArrayList<>();
            ArrayList<String> citystroption = new ArrayList<>();

            // Area lists are built for each city but stored for each province, giving the third
            // level the same province-then-city indexing as the beans.
            ArrayList<ArrayList<AreaBean>> areaoptions = new ArrayList<>();
            ArrayList<ArrayList<String>> areastroption = new ArrayList<>();
            while (cityCursor.moveToNext()){
                int city_id = cityCursor.getInt(0);
                int province_id = cityCursor.getInt(1);
                String cityname = cityCursor.getString(2);
                String shortName = cityCursor.getString(3);
                String cityPinyin = cityCursor.getString(4);
                cityoptions.add(new CityBean(city_id,province_id,cityname,shortName,cityPinyin));
                citystroption.add(cityCursor.getString(3));

                Cursor areaCursor = db.query("area", null, "city_id=?",new String[]{city_id+""}, null, null, null);
                ArrayList<AreaBean> areao = new ArrayList<>();
                ArrayList<String> areaso = new ArrayList<>();
                while (areaCursor.moveToNext()){
                    int area_id = areaCursor.getInt(0);
                    int city_id2 = areaCursor.getInt(1);
                    String areaName = areaCursor.getString(3);
                    String areaPinyin = areaCursor.getString(4);
                    areao.add(new AreaBean(area_id,city_id2,areaName,areaPinyin));
                    areaso.add(areaCursor.getString(3));
                }
                areaCursor.close();
                // Added even when empty, so a city with no areas keeps its slot and the indices of
                // later cities still line up.
                areastroption.add(areaso);
                areaoptions.add(areao);
            }
            cityCursor.close();
            // A province with no cities still gets an empty list, so index p always refers to the
            // p-th province row.
            options2Items.add(cityoptions);
            Citystr.add(citystroption);

            options3Items.add(areaoptions);
            Areastr.add(areastroption);
        }
        provinceCursor.close();



        //条件选择器初始化
        pvOptions.setPicker(Provincestr, Citystr, Areastr, true);

        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // Starts the picker on the first entry of each level.
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i1, int i2, int i3) {
                // An empty level adds nothing to the text, so the levels above it still reach
                // script.
                try {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(i1).getPro_name();
                    // For example, if province 0 has 2 cities and i2 is 2, this test fails and
                    // only the province name is sent.
                    if (i2 < options2Items.get(i1).size()) {
                        tx += options2Items.get(i1).get(i2).getName();
                        if (i3 < options3Items.get(i1).get(i2).size()) {
                            tx += options3Items.get(i1).get(i2).get(i3).getName();
                        }
                    }
                    Log.d(TAG,"选择城市" +tx);
                    selectCall(tx);
                }catch (Exception e){
                    // Any exception stops the selection here, and nothing is sent to script.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Wraps the text in single quotes, so a selection X is sent as
     * nativeData.selectAddressCallback('X'); on the GL thread.
     */
    private void selectCall(final String e){
        appthis.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"return" + e);
                String data2 = String.format("nativeData.selectAddressCallback('%s');", e);
                Cocos2dxJavascriptJavaBridge.evalString(data2);
            }
        });
    }

    /**
     * pvOptions is static and created only by initPanel, so init must have run first; the picker
     * is shown on the UI thread.
     */
    public static void showPanel(){
        Log.d(TAG,"showPanel");
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pvOptions.show();
            }
        });
    }

    @Override
    public void init(Context context) {
        // The activity is stored before initPanel because the picker constructor and the database
        // lookup both use it.
        appthis = (AppActivity) context;
        Log.d(TAG,"初始化成功");
        initPanel();
    }
}
