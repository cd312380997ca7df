/*
 * Captures the generic type List<ProvinceBean> in a TypeToken subclass, so Gson can turn a JSON
 * array into province beans while keeping the activity reference it was given.
 */
package app.apply.typetoken;

import com.valvora.accessory.bean.ProvinceBean;
import com.valvora.accessory.main.activity.ApplyCommonActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @ClassName: ProvinceTypeToken
 * @Description: 省、市、区转型器
 */

public class ProvinceTypeToken extends TypeToken<List<ProvinceBean>> {

    public final ApplyCommonActivity activity;

    public ProvinceTypeToken(ApplyCommonActivity activity) {
        this.activity = activity;
    }
}
