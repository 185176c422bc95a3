package norvania.photoeditor.api.response;

/** An item of the maker's store, as StoreHelper.handleStoreItem receives it. */
public class StoreItem {
}
