/*
 * Loads the province, city and area hierarchy from the packaged region.json once, caches it in a
 * process-wide singleton and hands it to a callback. The three lists are parallel: cityss.get(p)
 * holds the cities of province p, and areasss.get(p).get(c) holds the areas of city c in that
 * province. Parsing runs on a background AsyncTask into task-local lists. The results are copied
 * into the shared lists on the main thread in onPostExecute, so the cache is written only there.
 * After the first successful load, later calls answer at once from the cache.
 */
package com.lc.tgxm;

import android.content.Context;
import android.os.AsyncTask;

import com.bigkoo.pickerview.model.Smodel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAction {
    public interface AddressCallBack {
        void callBack(ArrayList<Address> provinces, ArrayList<ArrayList<Address>> cityss, ArrayList<ArrayList<ArrayList<Address>>> areasss);
    }

    /**
     * A non-static inner class, so each instance is tied to an AddressAction; getAddress creates
     * them from the singleton. The id and region_id fields both hold the region_id value.
     */
    public class Address extends Smodel {
        public String region_id, parent_id, region_type;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class AddressActionHolder {
        public final static AddressAction INSTANCE = new AddressAction();
    }

    private AddressAction() {

    }

    public static AddressAction getInstance() {
        return AddressActionHolder.INSTANCE;
    }

    private ArrayList<Address> provinces = new ArrayList<>();
    private ArrayList<ArrayList<Address>> cityss = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Address>>> areasss = new ArrayList<>();

    public void loadData(final Context context, final AddressCallBack addressCallBack) {
        // A cache hit calls back synchronously on the caller's thread. The cache counts only when
        // all three lists are non-empty.
        if (provinces.size() > 0 && cityss.size() > 0 && areasss.size() > 0) {
            addressCallBack.callBack(provinces, cityss, areasss);
        } else {
            new AsyncTask<Void, Void, Void>() {
                // These shadow the outer fields so the background thread never touches the shared
                // cache.
                private ArrayList<Address> provinces = new ArrayList<>();
                private ArrayList<ArrayList<Address>> cityss = new ArrayList<>();
                private ArrayList<ArrayList<ArrayList<Address>>> areasss = new ArrayList<>();
                private boolean loaded;

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        provinces.clear();
                        cityss.clear();
                        areasss.clear();
                        // The file is read by its path inside the APK through the class loader
                        // rather than through AssetManager.
                        InputStream is = context.getClass().getClassLoader().getResourceAsStream("assets/" + "region.json");
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        // Copies the stream in 4096-byte chunks until read returns -1.
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        is.close();
                        // The bytes are decoded with the platform default charset.
                        JSONObject info = new JSONObject(new String(out.toByteArray()));
                        JSONArray datas = info.optJSONArray("data");
                        // If "data" is absent, loaded still becomes true with empty lists, so the
                        // callback receives empty lists and the next loadData parses again.
                        if (datas != null) {
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject provinceo = datas.optJSONObject(i);
                                provinces.add(getAddress(provinceo));
                                ArrayList<Address> citys = new ArrayList<>();
                                ArrayList<ArrayList<Address>> areass = new ArrayList<>();
                                JSONArray citysa = provinceo.optJSONArray("city");
                                if (citysa != null) {
                                    for (int o = 0; o < citysa.length(); o++) {
                                        JSONObject cityo = citysa.optJSONObject(o);
                                        citys.add(getAddress(cityo));
                                        JSONArray areasa = cityo.optJSONArray("area");
                                        ArrayList<Address> areas = new ArrayList<>();
                                        if (areasa != null) {
                                            for (int l = 0; l < areasa.length(); l++) {
                                                JSONObject areao = areasa.optJSONObject(l);
                                                areas.add(getAddress(areao));
                                            }
                                        }
                                        // An area list is added for each city even when it has no
                                        // "area" array, which keeps the city and area indices
                                        // aligned.
                                        areass.add(areas);
                                    }
                                }
                                // Likewise, one entry per province, even with no cities, keeps all
                                // three lists indexed by the same province position.
                                areasss.add(areass);
                                cityss.add(citys);
                            }
                        }
                        // Reached only when reading and parsing both succeed. After an IOException
                        // or JSONException, onPostExecute returns and the callback is never
                        // called.
                        loaded = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (!loaded) {
                        return;
                    }
                    AddressAction outer = AddressAction.this;
                    // If two loads overlap, the first to finish fills the cache and the later
                    // results are discarded. Both callbacks still receive the cached lists.
                    if (!(outer.provinces.size() > 0 && outer.cityss.size() > 0 && outer.areasss.size() > 0)) {
                        outer.provinces.clear();
                        outer.cityss.clear();
                        outer.areasss.clear();
                        outer.provinces.addAll(provinces);
                        outer.cityss.addAll(cityss);
                        outer.areasss.addAll(areasss);
                    }
                    addressCallBack.callBack(outer.provinces, outer.cityss, outer.areasss);
                }
            }.execute();
        }
    }

    /**
     * optString returns an empty string for a missing key, so an absent field gives "" rather than
     * null.
     */
    private Address getAddress(JSONObject jsonObject) {
        Address address = new Address();
        address.text = jsonObject.optString("region_name");
        address.id = jsonObject.optString("region_id");
        address.region_id = jsonObject.optString("region_id");
        address.parent_id = jsonObject.optString("parent_id");
        address.region_type = jsonObject.optString("region_type");
        return address;
    }
}
