package app.view;

/**
 * Marks an object a presenter is handed as the source side of its view (BasePresenter.setDataSource).
 */
public interface DataSource {
}
