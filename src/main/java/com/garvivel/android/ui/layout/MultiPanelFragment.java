package com.garvivel.android.ui.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fragment used as <i>master</i> panel in the {@link BasePanelActivity master<->details activity}. It has an associated layout containing buttons. Each button is a {@link #createItems() panel item}. <br>
 * When user clicks on a particular button, the {@link BasePanelActivity activity} automatically displays the details panel corresponding to the selected button.
 */
public abstract class MultiPanelFragment extends Fragment {

  /**
   * @return the layout id used in this fragment
   */
  protected abstract int getLayoutId();

  private List<PanelItem> items;

  /**
   * Built once, on first use, by copying createItems into an ArrayList; later results of
   * createItems are never seen.
   */
  private List<PanelItem> getItems() {
    if (items == null) {
      items = new ArrayList<PanelItem>(createItems());
    }

    return items;
  }

  /**
   * Called once on first use, to instantiate the {@link #items} list which the fragment operates on.
   */
  protected abstract Collection<PanelItem> createItems();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int layoutId = getLayoutId();

    View view = inflater.inflate(layoutId, container, false);
    PanelClickListener clickListener = new PanelClickListener(this);

    // Items with no matching view in the layout are skipped. The selection is reapplied when the
    // view is recreated.
    for (PanelItem item : getItems()) {
      View itemView = view.findViewById(item.getId());
      if (itemView != null) {
        itemView.setOnClickListener(clickListener);
        if (item == selectedItem)
          itemView.setSelected(true);
      }
    }

    return view;
  }

  private PanelItem selectedItem;

  /**
   * Linear search where the first match wins on duplicate ids; returns null when no item has this
   * id.
   */
  public PanelItem getItemById(int id) {
    for (PanelItem panelItem : getItems()) {
      if (panelItem.getId() == id)
        return panelItem;
    }

    return null;
  }

  /**
   * Throws IndexOutOfBoundsException when createItems returned no items.
   */
  public PanelItem getFirstItem() {
    return getItems().get(0);
  }

  public PanelItem getSelectedItem() {
    return selectedItem;
  }

  /**
   * Package-private so the selection is changed only from this package. Selected state moves from
   * the old view to the new one while a view exists. The field is always updated so onCreateView
   * can reapply it later.
   */
  void setSelectedItem(PanelItem selectedItem) {
    View viewRoot = getView();

    if (viewRoot != null) {
      if (this.selectedItem != null) {
        View itemView = viewRoot.findViewById(this.selectedItem.getId());

        if (itemView != null)
          itemView.setSelected(false);
      }

      if (selectedItem != null) {
        View itemView = viewRoot.findViewById(selectedItem.getId());

        if (itemView != null) {
          itemView.setSelected(true);
        }
      }
    }

    this.selectedItem = selectedItem;
  }

  /**
   * Represents a {@link View} displayed by the master panel which can be clicked and hence shows a certain details panel.
   */
  public static class PanelItem {

    private final int id;
    private final String tag;
    private final Class<? extends Fragment> fragmentClass;
    private int titleResId;

    /**
     * @param id            the android id of the {@link View} associated to this panel item
     * @param tag           the tag used to associate this item to a fragment
     * @param fragmentClass the class of the {@link Fragment} to instantiate
     */
    public PanelItem(int id, Class<? extends Fragment> fragmentClass, String tag, int titleResId) {
      this.id = id;
      this.fragmentClass = fragmentClass;
      // A null tag defaults to the fragment class name, so two items with the same class and no
      // tag share one fragment.
      this.tag = tag == null ? this.fragmentClass.getName() : tag;
      this.titleResId = titleResId;
    }


    /**
     * Similar to {@link #PanelItem(int, Class, String, int) PanelItem(id, fragmentClass, null, titleResId)}
     */
    public PanelItem(int id, Class<? extends Fragment> fragmentClass, int titleResId) {
      this(id, fragmentClass, null, titleResId);
    }

    /**
     * Needs a public no-argument constructor, since getConstructor finds only public ones. Every
     * reflective failure is rethrown as the unchecked Fragment.InstantiationException with its
     * cause kept.
     */
    public final Fragment createFragment() {
      Fragment fragment = null;

      try {
        Constructor<? extends Fragment> constructor = fragmentClass.getConstructor();
        fragment = constructor.newInstance();
      } catch (java.lang.InstantiationException e) {
        throw new Fragment.InstantiationException("java.lang.InstantiationException: 'detail' fragment creation failed", e);
      } catch (IllegalAccessException e) {
        throw new Fragment.InstantiationException("IllegalAccessException: 'detail' fragment creation failed", e);
      } catch (NoSuchMethodException e) {
        throw new Fragment.InstantiationException("NoSuchMethodException: 'detail' fragment creation failed", e);
      } catch (InvocationTargetException e) {
        throw new Fragment.InstantiationException("InvocationTargetException: 'detail' fragment creation failed", e);
      }

      return fragment;
    }

    public String getTag() {
      return tag;
    }

    public int getId() {
      return id;
    }

    public int getTitleResId() {
      return titleResId;
    }
  }
}
