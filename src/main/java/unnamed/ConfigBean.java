/*
 * Plain mutable holder for six configuration values, each with a getter and setter; nothing is
 * validated, and the defaults (false, null, 0) stay until a setter runs.
 */
package unnamed;

import java.util.ArrayList;

public class ConfigBean {
    private boolean enabled;
    private String label;
    private String name;
    private int count;
    private int total;
    /**
     * The getter returns this same list object and the setter stores the caller's list, so changes
     * made through either reference show up in the bean.
     */
    private ArrayList<String> items;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
