/*
 * Base for remote models whose identity is the trio of modelName, baseModel and modelType. equals,
 * hashCode and toString all use those three fields.
 */
package model.remote;

import j4.p_2;

import java.util.EnumMap;
import java.util.Map;

import util.executor.l_2;

import w4.b_2;

import w4.d1_2;

/**
 * Base class for a remote model, compared by its name, base model and type
 */
public abstract class RemoteModel {
  /**
   * EnumMap needs an enum key class, so both maps are keyed by constants of w6.a_2.
   */
  private static final Map cachedTypes = new EnumMap(w6.a_2.class);
  public static final Map typeRegistry = new EnumMap(w6.a_2.class);
  private String modelName;
  private w6.a_2 baseModel;
  private l_2 modelType;

  /**
   * Only the three fields are compared, so subclass state is ignored and instances of different
   * subclasses with the same trio are equal.
   */
  @Override
  public boolean equals(Object otherObj) {
    if (otherObj == this) return true;
    if (!(otherObj instanceof RemoteModel)) return false;
    RemoteModel other = (RemoteModel) otherObj;
    return p_2.a(this.modelName, other.modelName) &&
        p_2.a(this.baseModel, other.baseModel) &&
        p_2.a(this.modelType, other.modelType);
  }

  /**
   * Hashes the same three fields that equals compares, so equal models hash equally.
   */
  @Override
  public int hashCode() {
    return p_2.b(modelName, baseModel, modelType);
  }

  @Override
  public String toString() {
    d1_2 helper = b_2.a("RemoteModel");
    helper.a("modelName", modelName);
    helper.a("baseModel", baseModel);
    helper.a("modelType", modelType);
    return helper.toString();
  }
}
