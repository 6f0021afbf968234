/*
 * These nested classes give the JSON shape of a search body: an operator, then conditions that
 * each have a key and either a value or element ids.
 */
package app.search

/**
 * JSON body of a deep-link search: an operator ("In") over conditions.
 */
class SearchFilter(val operator: FilterOperator)

class FilterOperator(val type: String, val conditions: List<FilterCondition>)

class FilterCondition(val key: String, val value: String? = null, val elements: List<ElementReference>? = null)

class ElementReference(val id: String)
