create table if not exists documents (
    doc_id bigint primary key,
    title varchar(200),
    pages bigint,
    price double precision,
    created_at timestamp
);

create table if not exists doc_keywords (
    doc_id bigint not null,
    keyword varchar(100)
);
