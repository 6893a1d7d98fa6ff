/*
 * Gson model of one top-level category: its name and id, its sub-categories under the JSON key
 * all_childs, and its own images. Gson fills the fields from the JSON keys named in the
 * annotations, so a changed key leaves its field null, or 0 for id.
 */
package app.api.model;

import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryItem {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("all_childs")
    public List<ParameterItem> childs;

    @SerializedName("images")
    public List<CategoryParametersItem> images;

    public List<ParameterItem> getChilds() {
        return childs;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {

        return "ParametersItem{name = '" + name + '\'' + ",id = '" + id + '\'' + ",category_parameters = '" + images + '\'' + "}";
    }
}
