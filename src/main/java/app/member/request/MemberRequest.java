/*
 * Runs the member list, quota and four write operations against ApiService and reports each
 * outcome to the MemberPresenter. The list and quota calls each have their own Call field, while
 * every write operation reuses memberCall. Success passes response.body() on as is, and errors go
 * to requestFailureWithCode. cancel() aborts whatever the three fields still hold and clears them.
 */
package app.member.request;

import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.bean.MemberCountBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.member.presenter.MemberPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MemberRequest {

    /**
     * This back-reference is null-checked before every use, so clearing it silences callbacks
     * without cancelling any call.
     */
    public MemberPresenter presenter;

    public MemberRequest(MemberPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * One field per read endpoint, each overwritten by its next load.
     */
    public Call<ObjModeBean<List<MemberBean>>> memberListCall;
    public Call<ObjModeBean<MemberCountBean>>memberCountCall;
    /**
     * Shared by all four writes. For example, calling addMember and then deleteMember before the
     * add returns overwrites this field, so cancel() stops only the delete, while the add still
     * completes and reaches addMemberResult.
     */
    public Call<ObjModeBean<String>> memberCall;

    public void getMemberList() {
        // A fresh service proxy is obtained from RetrofitClient on every call, and the body
        // arrives as a List wrapped in ObjModeBean.
        memberListCall = RetrofitClient.createService(ApiService.class).getMemberList();
        memberListCall.enqueue(new ResponseCallback<ObjModeBean<List<MemberBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<MemberBean>>> response) {
                if (presenter!=null){
                    presenter.getMemberListResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter!=null){
                    presenter.requestFailureWithCode(code,msg);
                }
            }
        });
    }

    public void getMemberCount() {
        // getMemberCount is served by the getMemberQuota endpoint, and its body is a
        // MemberCountBean.
        memberCountCall = RetrofitClient.createService(ApiService.class).getMemberQuota();
        memberCountCall.enqueue(new ResponseCallback<ObjModeBean<MemberCountBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<MemberCountBean>> response) {
                if (presenter!=null){
                    presenter.getMemberCountResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter!=null){
                    presenter.requestFailureWithCode(code,msg);
                }
            }
        });
    }

    public void addMember(Map<String,String> params) {
        // addMember is sent to the rechargeMember endpoint, but its result is still reported
        // through addMemberResult.
        memberCall = RetrofitClient.createService(ApiService.class).rechargeMember(params);
        memberCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter!=null){
                    presenter.addMemberResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter!=null){
                    presenter.requestFailureWithCode(code,msg);
                }
            }
        });
    }

    public void renewMember(Map<String,String> params) {
        // Renew, update and delete all return ObjModeBean<String>, so each needs its own Result
        // method to tell the view which operation finished.
        memberCall = RetrofitClient.createService(ApiService.class).renewMember(params);
        memberCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter!=null){
                    presenter.renewMemberResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter!=null){
                    presenter.requestFailureWithCode(code,msg);
                }
            }
        });
    }

    public void updateMember(Map<String,String> params) {
        // updateMember maps to the updateMemberDesc endpoint and passes the same params map
        // through unchanged.
        memberCall = RetrofitClient.createService(ApiService.class).updateMemberDesc(params);
        memberCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter!=null){
                    presenter.updateMemberResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter!=null){
                    presenter.requestFailureWithCode(code,msg);
                }
            }
        });
    }

    public void deleteMember(Map<String,String> params) {
        // deleteMember sends params to the deleteMember endpoint, and nothing here checks the map
        // before sending.
        memberCall = RetrofitClient.createService(ApiService.class).deleteMember(params);
        memberCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter!=null){
                    presenter.deleteMemberResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter!=null){
                    presenter.requestFailureWithCode(code,msg);
                }
            }
        });
    }
    
    /**
     * Cancels at most three calls: the list, the count and whichever write started last. An
     * earlier write overwritten in memberCall is not reached.
     */
    public void cancel() {
        if (memberListCall!=null){
            memberListCall.cancel();
            memberListCall = null;
        }
        if (memberCountCall!=null){
            memberCountCall.cancel();
            memberCountCall = null;
        }
        if (memberCall!=null){
            memberCall.cancel();
            memberCall = null;
        }
    }
}
