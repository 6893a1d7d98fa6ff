/*
 * Gson model of the whole answer to the category call. It holds the response code and message as
 * strings, plus the CategoryItem list under the key data, which stays null if the JSON lacks it.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParametersResponse {

    @SerializedName("ResponseCode")
    public String responseCode;

    @SerializedName("ResponseMessage")
    public String responseMessage;

    @SerializedName("data")
    public List<CategoryItem> items;

    public List<CategoryItem> getItems() {
        return items;
    }

    @Override
    public String toString() {

        return "Response{" +
                "responseCode = '" + responseCode + '\'' +
                ",responseMessage = '" + responseMessage + '\'' +
                ",parameters = '" + items + '\'' +
                "}";
    }
}
