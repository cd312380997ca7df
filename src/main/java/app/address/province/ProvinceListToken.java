/*
 * A Gson TypeToken subclass that fixes the generic type List<ProvinceBean>, so a JSON array can be
 * parsed into province beans; the activity passed in is only stored.
 */
package app.address.province;

import com.valvora.accessory.bean.ProvinceBean;
import com.valvora.accessory.order.activity.AddAddressActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 省份列表的 Gson 类型标记
 */
public class ProvinceListToken extends TypeToken<List<ProvinceBean>> {

    public final AddAddressActivity activity;

    public ProvinceListToken(AddAddressActivity activity) {
        this.activity = activity;
    }
}
