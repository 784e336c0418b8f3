CREATE TABLE operation_infos (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    operation_code TEXT NOT NULL,
    name TEXT NOT NULL
);
