package com.evvarix.grocmart.helper;

import com.evvarix.grocmart.models.CategoryBean;
import com.evvarix.grocmart.models.SubCatDisplayBean;
import com.evvarix.grocmart.models.SubCategoryBean;

import java.util.ArrayList;

/**
 * Turns server lists into the shapes the adapters show.
 */
public class ParseValues {

    /**
     * One tile per category, each followed by one tile per subcategory of it, in server order.
     */
    public ArrayList<SubCatDisplayBean> convertAllCatAndSubCateToSingleCat(ArrayList<CategoryBean> categoryBeans) {
        ArrayList<SubCatDisplayBean> subCatDisplayBeans = new ArrayList<>();
        for (CategoryBean categoryBean : categoryBeans) {
            subCatDisplayBeans.add(new SubCatDisplayBean(categoryBean.getId(), categoryBean.getTitle(), categoryBean.getImage()));
            if (categoryBean.getSubCat() != null) {
                for (SubCategoryBean subCategoryBean : categoryBean.getSubCat()) {
                    subCatDisplayBeans.add(new SubCatDisplayBean(subCategoryBean.getId(), subCategoryBean.getTitle(), subCategoryBean.getImage()));
                }
            }
        }
        return subCatDisplayBeans;
    }
}
