package isdd.utilities;

/**
 * Interface de marca&ccedil;&atilde;o dos tipos de campo.
 */
public interface ISDFieldTypes {
}
