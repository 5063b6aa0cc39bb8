/*
 * Groups items in insertion order; firstImage and secondImage return the first two, or null when
 * too few were added. catType defaults to DOUBLE, and callers read a second image only from DOUBLE
 * handlers.
 */
package info.pelrenor.qhdwallpaper.model.support;

import java.util.ArrayList;

public class CategoryViewHandler {
    public enum TYPE{SINGLE,DOUBLE};
    ArrayList<Object> categories = new ArrayList<>();
    TYPE catType = TYPE.DOUBLE;

    public TYPE getCatType() {
        return catType;
    }

    public void setCatType(TYPE catType) {
        this.catType = catType;
    }


    public Object firstImage(){
        return categories.size()>0?categories.get(0):null;
    }

    public Object secondImage(){
        return categories.size()>1?categories.get(1):null;
    }
    public void Add(Object category){
        this.categories.add(category);
    }
}
